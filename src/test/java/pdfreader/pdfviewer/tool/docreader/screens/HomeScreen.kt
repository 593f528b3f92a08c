package pdfreader.pdfviewer.tool.docreader.screens

import android.app.AppOpsManager
import android.app.Dialog
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleInitializer
import app.filelist.HomeFileListTopBottomFragment
import app.model.HomeTab
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity
import java.io.File

/** Test support: starts the app from its launcher and reads the home list as the user sees it. */
object HomeScreen {
    fun document(name: String, modified: Long = System.currentTimeMillis()): File =
        File(FileUtils.externalStorage, name).apply {
            parentFile?.mkdirs(); writeText("content of $name".repeat(name.length)); setLastModified(modified)
        }

    fun <T : Any> await(what: String, seen: () -> Any? = { null }, get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            get()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what, seen ${seen()}")
            Thread.sleep(20)
        }
    }

    /** Starts SplashActivity, waits for it to start the home screen and starts that. */
    private val started = mutableListOf<ActivityController<*>>()

    fun launch(): ActivityController<MainActivity> {
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.externalStorage.toPath())
        // what the manifest's androidx-startup provider does on a device (Robolectric starts no providers)
        ProcessLifecycleInitializer().create(RuntimeEnvironment.getApplication())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { started += it }.get()
        val next = await("home started") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); shadowOf(splash).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { started += it }
    }

    /** The row of the visible list showing [name]. */
    fun row(activity: MainActivity, name: String): View {
        shown(activity)
        val list = visibleList(activity)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txv_item_item_file__title)?.text == name }
    }

    /** Taps a tab of the bottom bar (ALL, RECENT, BOOKMARK, TOOLS). */
    fun bottomTab(activity: MainActivity, tab: HomeTab) {
        val bar = activity.findViewById<View>(R.id.bottomBar)!!
        val items = all(bar).filter { it.hasOnClickListeners() }
        items[tab.ordinal].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog on top and a view of it. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    fun <T : View> inDialog(id: Int): T = dialog().findViewById<T>(id)!!

    /** The file names the visible page of the home list shows, in order. */
    fun shown(activity: MainActivity): List<String> {
        val list = visibleList(activity)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.txv_item_item_file__title)?.text?.toString() }
    }

    fun awaitShown(activity: MainActivity, names: List<String>) =
        await("list shows $names", { shown(activity) }) { shown(activity).takeIf { it == names } }

    /** The list of the page the pager shows (FragmentPagerAdapter hides the menus of the others). */
    fun visibleList(activity: MainActivity): RecyclerView =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFileListTopBottomFragment>().single()
            .childFragmentManager.fragments.single { it.isMenuVisible }.requireView().findViewById(R.id.rcv_fragment_file_list)!!

    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Grants or takes back "All files access" (an app-op Environment.isExternalStorageManager reads). */
    fun grantStorage(granted: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val uid = app.applicationInfo.uid
        shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
        ShadowEnvironment.addExternalDir("emulated") // Environment.isExternalStorageManager() reads the first one
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Ends the test's screens, so the app goes to the background as between two runs of it, and empties storage. */
    fun clear() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() }
    }
}
