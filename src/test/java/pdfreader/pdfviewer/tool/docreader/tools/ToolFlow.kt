/*
 * Helpers for the tool tests. startServer publishes the job server's URL through a system
 * property. await pumps the main looper until a value appears. pdf writes text PDFs with
 * org.apache.pdfbox, and home grants storage access, indexes files, binds the tools service and
 * starts MainActivity. follow and tapItem drive the screens after that. A test usually calls pdf,
 * then home, then follow, and then taps and awaits.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import ji.developmenttools.DevelopmentToolsService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import jobserver.JobServer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import android.app.AppOpsManager
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import java.io.File

/** What the tool tests share: the job server, documents in storage, the home screen, waiting. */
object ToolFlow {
    /**
     * Code that reads the docreader.jobs.url property reaches this server through its baseUrl.
     */
    fun startServer(): JobServer = JobServer(0).start().also { System.setProperty("docreader.jobs.url", it.baseUrl) }

    /**
     * Before each check it runs the main looper's pending tasks, and it returns the first non-null
     * value. After 30 seconds it fails with what. An exception from get stops the wait at once.
     */
    fun <T : Any> await(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** A PDF in storage with one line of text on each page. */
    fun pdf(name: String, vararg pages: String): File = File(FileUtils.externalStorage, name).apply {
        parentFile?.mkdirs()
        PDDocument().use { doc ->
            for (text in pages) {
                // Each page is a default-size PDPage with its text set in Helvetica 14 at (50,
                // 700) from the bottom left.
                val page = PDPage().also { doc.addPage(it) }
                PDPageContentStream(doc, page).use {
                    it.beginText(); it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 14f)
                    it.newLineAtOffset(50f, 700f); it.showText(text); it.endText()
                }
            }
            doc.save(this)
        }
    }

    /** Grants storage, indexes [files], starts the home screen. */
    fun home(vararg files: File): Activity {
        val context = RuntimeEnvironment.getApplication()
        // Adds an external dir, then sets MANAGE_EXTERNAL_STORAGE to allowed in AppOps for the
        // app's uid and package, so the repository may scan.
        ShadowEnvironment.addExternalDir("docs")
        shadowOf(context.packageManager).setPackagesForUid(context.applicationInfo.uid, context.packageName)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED)
        Thread.sleep(350)
        FileRepository.getInstance().loadFiles()
        // Blocks until each given file is in the storage index, so the screens that follow list
        // it.
        for (file in files) await("${file.name} indexed") { StorageRepository.getFileBlocking(file.absolutePath) }
        // The device binds the tools service; Robolectric needs its binder handed over.
        val service = Robolectric.buildService(DevelopmentToolsService::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, DevelopmentToolsService::class.java), service.onBind(Intent()))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Clicks [id] on [from] and starts the activity that click starts. */
    fun <T : Activity> follow(from: Activity, id: Int): T {
        // Waits until the view is shown before clicking, and fails after the timeout if it never
        // is.
        await("view") { from.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()
        // nextStartedActivity consumes the recorded intent, so each started activity can be
        // followed only once.
        val intent: Intent = await("started activity") { shadowOf(from).nextStartedActivity }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** Taps item [position] of the shown list [id] (whose rows are clickable). */
    fun tapItem(activity: Activity, id: Int, position: Int = 0, long: Boolean = false) {
        // Waits until the list is shown and holds more than position items.
        val list = await("list") { activity.findViewById<RecyclerView>(id)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > position } }
        // An exact 1080x1920 measure and layout creates the view holders for the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        if (long) row.performLongClick() else row.performClick()
    }

    /** The text of the views under [view]. */
    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Waits until the latest dialog is an AlertDialog. Any other dialog type keeps the wait going.
     */
    fun latestDialog(): AlertDialog = await("dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
}
