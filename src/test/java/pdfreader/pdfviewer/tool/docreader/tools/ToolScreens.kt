package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import ji.developmenttools.DevelopmentToolsService
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import java.io.File

/** What the tool tests share: documents in storage, the tool host with its service bound, waiting, clicking. */
object ToolScreens {
    val app get() = RuntimeEnvironment.getApplication()

    fun <T : Any> await(what: String, seconds: Int = 20, get: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            try { get()?.let { return it } } catch (e: RuntimeException) { if (System.currentTimeMillis() > end) throw e }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** A PDF whose page i (from 1) is 100*(i+1) points wide, so each page can be told by its width. */
    fun pdf(name: String, pages: Int, firstWidth: Float = 200f): File {
        val file = File(FileUtils.externalStorage, name).apply { parentFile?.mkdirs() }
        PDDocument().use { doc ->
            repeat(pages) { doc.addPage(PDPage(PDRectangle(firstWidth + 100f * it, 100f))) }
            doc.save(file)
        }
        return file
    }

    fun widths(file: File, password: String = ""): List<Int> =
        PDDocument.load(file, password).use { doc -> doc.pages.map { it.mediaBox.width.toInt() } }

    /** Indexes the storage the way the app's scan does, and waits for the given files. */
    fun scan(vararg files: File) {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        Thread.sleep(350)
        FileRepository.getInstance().loadFiles()
        for (f in files) await("${f.name} indexed") { StorageRepository.getFileBlocking(f.absolutePath) }
    }

    /** Starts MainActivity, clicks the tile and starts the tool host it asks for, with the tools service bound. */
    fun openTool(tile: Int): FragmentActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(tile)!!.performClick()
        return startNext(main)
    }

    fun startNext(from: Activity): FragmentActivity {
        val intent = shadowOf(from).nextStartedActivity ?: fail("nothing started") as Nothing
        bindToolsService()
        val cls = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun bindToolsService() {
        val service = Robolectric.setupService(DevelopmentToolsService::class.java)
        val intent = Intent(app, DevelopmentToolsService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, DevelopmentToolsService::class.java), service.onBind(intent))
    }

    /** Waits until the list [id] of [activity] holds [count] items, then clicks item [index]. */
    fun clickItem(activity: Activity, id: Int, index: Int, count: Int = 1) {
        val list = await("list of $count") {
            shown<RecyclerView>(activity, id)?.takeIf { (it.adapter?.itemCount ?: 0) >= count }
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        await("click") { true }
    }

    /** The shown view with [id] (fragments left under the top one keep theirs). */
    fun <T : View> shown(activity: Activity, id: Int): T? {
        fun find(v: View): View? = if (v.id == id && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        @Suppress("UNCHECKED_CAST") return find(activity.window.decorView) as T?
    }

    fun dialogButton(id: Int): View =
        await("dialog") { (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<View>(id) }!!

    fun <T : Any> resultOf(what: String, seconds: Int = 30, get: () -> T?) = await(what, seconds, get)

    fun outputs(dir: File = FileUtils.getConvertsDir(app)): List<File> = dir.listFiles()?.filter { it.extension == "pdf" }.orEmpty()
}
