/*
 * Checks how documents reach the viewer and what the viewer does with them. The routes are a
 * home-list row, another app's view intent, a shortcut, a print intent and a row's print menu. It
 * also covers the error dialog for an unreadable PDF and the jump-to-page dialog. setUp writes a
 * blank three-page PDF into granted external storage, and tearDown deletes it. Flows are followed
 * by draining the intents each activity started and building the next activity from them, with
 * await idling the main looper between polls. Printing is captured by swapping the print manager's
 * service for a recording proxy.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.IPrintManager
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.dialog.JumpToPageDialog
import app.dialog.OpenErrorDialog
import app.files.FileUtils
import com.artifex.sonui.editor.NUIView
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.ViewEditorActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files.HandleCreateShortcutActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files.HandleOpenFile1Activity
import pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files.HandlePrintFileActivity
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OpenDocumentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var pdf: File

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        pdf = File(FileUtils.externalStorage, "report.pdf")
        pdf.parentFile!!.mkdirs()
        // Three blank pages, which the viewer tests expect back as pageCount 3.
        PDDocument().use { doc -> repeat(3) { doc.addPage(PDPage()) }; doc.save(pdf) }
    }

    @After
    fun tearDown() {
        FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun <T : Any> await(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each round advances the main looper's clock by 2 s, so delayed posts fire well
            // within the 10 s real-time limit.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
            get()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun started(from: Activity, cls: Class<*>): Intent = await("${cls.simpleName} started") {
        // nextStartedActivity removes each intent it returns, so intents before the match are
        // dropped while later ones stay queued for the next call.
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
    }

    /**
     * setup() drives create, start, resume and visible; the idle afterwards runs what those steps
     * posted to the main looper.
     */
    private fun viewer(intent: Intent) = Robolectric.buildActivity(ViewEditorActivity::class.java, intent).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun docView(viewer: Activity) = viewer.findViewById<NUIView>(R.id.doc_view)!!

    /**
     * Depth-first search for a TextView with exactly this text, then a walk up its parents to the
     * view sitting directly in a RecyclerView, which is the row. Returns null when nothing
     * matches, so homeRow keeps polling.
     */
    private fun rowOf(root: View, name: String): View? = when {
        root is TextView && root.text.toString() == name -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { rowOf(root.getChildAt(it), name) }
            ?.let { found -> generateSequence(found) { it.parent as? View }.firstOrNull { it.parent is androidx.recyclerview.widget.RecyclerView } }
        else -> null
    }

    private fun homeRow(home: Activity, name: String): View = await("$name listed") {
        // RecyclerView creates its rows during layout, so the window is measured and laid out at
        // 1080×1920 on every poll.
        home.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        rowOf(home.window.decorView, name)
    }

    private fun openFromHome(): Intent {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        homeRow(home, pdf.name).performClick()
        // Returns the viewer's intent without building it; callers start ViewEditorActivity from
        // it themselves.
        return started(home, ViewEditorActivity::class.java)
    }

    /** As on a device: [activity]'s print manager, talking to a print service that keeps each job's name and adapter. */
    private fun printService(activity: Activity): MutableList<Pair<String, Any>> {
        val jobs = mutableListOf<Pair<String, Any>>()
        // A dynamic proxy takes the service's place; it records only print calls, as the job name
        // and the second argument, and returns null for every call.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPrintManager::class.java)) { _, method, args ->
            if (method.name == "print") jobs += (args[0] as String) to args[1]
            null
        }
        val printManager = activity.getSystemService(PrintManager::class.java)
        // Both fields are replaced on the activity's own print manager, so print calls made
        // through it reach the proxy rather than the platform.
        ReflectionHelpers.setField(printManager, "mContext", activity)
        ReflectionHelpers.setField(printManager, "mService", service)
        return jobs
    }

    // MainActivity opens the file in its interstitial's callback, which runs at once when no ad is ready.
    @Test
    fun homeListOpensTheViewerWhichKeepsLastPageAndThumbnail() {
        val controller = viewer(openFromHome())
        val view = docView(controller.get())
        assertEquals(3, view.pageCount)
        assertEquals(0, view.currentPage)
        // The ">" button moves from page 0 to page 1.
        findButton(view, ">").performClick()
        controller.pause().stop().destroy()
        // Destroying the viewer is expected to store the current page; await polls the repository
        // until that page reads 1.
        await("page saved") { StorageRepository.getFileBlocking(pdf.absolutePath)?.takeIf { it.page == 1 } }
        assertTrue(StorageRepository.thumbnailFile.length() > 0)

        // A second open from the home list starts on page 1, the page stored above.
        assertEquals(1, docView(viewer(openFromHome()).get()).currentPage)
    }

    /**
     * Depth-first search for a Button with exactly this text. A non-matching leaf fails its
     * ViewGroup cast, runCatching turns that into null, and firstNotNullOf throws when no child
     * yields a match.
     */
    private fun findButton(root: View, text: String): View =
        if (root is Button && root.text == text) root
        else (0 until (root as ViewGroup).childCount).firstNotNullOf { runCatching { findButton(root.getChildAt(it), text) }.getOrNull() }

    @Test
    fun filesFromOtherAppsAndShortcutsOpenInTheViewer() {
        val view = Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))
        val handler = Robolectric.buildActivity(HandleOpenFile1Activity::class.java, view).setup().get()
        // The handler starts SplashActivity, which is built here from that intent and is expected
        // to start the viewer with the same file Uri.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, started(handler, SplashActivity::class.java)).setup().get()
        assertEquals(Uri.fromFile(pdf), started(splash, ViewEditorActivity::class.java).data)

        val shortcut = Robolectric.buildActivity(HandleCreateShortcutActivity::class.java, view).setup().get()
        assertEquals(pdf.absolutePath, started(shortcut, MainActivity::class.java).getStringExtra("createShortcutFile"))

        // pageNum 2 is expected as currentPage 2, which counts from 0 as the first test shows, so
        // it is the third of three pages.
        val fromShortcut = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW).putExtra("fileName", pdf.absolutePath).putExtra("pageNum", 2)).setup().get()
        assertEquals(2, docView(viewer(started(fromShortcut, ViewEditorActivity::class.java)).get()).currentPage)
    }

    @Test
    fun printIntentReachesThePrintService() {
        val handler = Robolectric.buildActivity(HandlePrintFileActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).setup().get()
        // Only create() runs on MainActivity, and the proxy is installed afterwards; await idles
        // the looper until the print request arrives.
        val main = Robolectric.buildActivity(MainActivity::class.java, started(handler, MainActivity::class.java)).create().get()
        val jobs = printService(main)
        await("print job") { jobs.firstOrNull() }
        assertEquals(listOf(pdf.name), jobs.map { it.first })
    }

    @Test
    fun printingAWordDocumentFromTheRowMenuSpoolsItsTextAsPdf() {
        val docx = File(FileUtils.externalStorage, "Meeting minutes.docx")
        // A one-paragraph docx; the spooled PDF is later read back with org.apache.pdfbox and must
        // hold exactly that text.
        XWPFDocument().use { doc -> doc.createParagraph().createRun().setText("Budget approved"); docx.outputStream().use { doc.write(it) } }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val jobs = printService(home)
        homeRow(home, docx.name).findViewById<View>(R.id.imv_item_item_file__more__choose)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_print)!!.performClick()
        // The recorded second argument holds the app's adapter in mDocumentAdapter. onWrite is
        // then called directly with all pages, a file descriptor and an empty callback, as a print
        // spooler would call it.
        val adapter = ReflectionHelpers.getField<PrintDocumentAdapter>(await("print job") { jobs.firstOrNull() }.second, "mDocumentAdapter")
        val spooled = File(app.cacheDir, "spooled.pdf")
        ParcelFileDescriptor.open(spooled, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        Loader.loadPDF(spooled).use { assertEquals("Budget approved", PDFTextStripper().getText(it).trim()) }
    }

    @Test
    fun aBrokenPdfShowsTheOpenErrorDialogAndContinueClosesTheViewer() {
        // The name and path stay the same, but the content is not a PDF.
        pdf.writeText("not a PDF")
        val viewer = viewer(openFromHome()).get()
        val dialog = await("open error") { (ShadowDialog.getLatestDialog() as? OpenErrorDialog)?.takeIf { it.isShowing } }
        dialog.findViewById<View>(R.id.btn_continue)!!.performClick()
        // Continue is expected to finish the viewer activity, not only to close the dialog.
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun jumpToPageMovesTheViewerAndRejectsBadNumbers() {
        val view = docView(viewer(Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).get())
        // Built directly with a page count of 3 and a callback that moves the view, so no menu is
        // involved.
        val dialog = JumpToPageDialog(view.context, view.pageCount) { view.goToPage(it) }
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.edt)!!
        val error = dialog.findViewById<TextView>(R.id.tvError)!!
        // An empty field is answered by a toast; the inline error is checked by the later steps.
        dialog.findViewById<View>(R.id.btn_continue)!!.performClick()
        assertEquals(app.getString(R.string.text_page_not_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // 4 is past the last of 3 pages, so the error shows and the page stays 0.
        input.setText("4")
        dialog.findViewById<View>(R.id.btn_continue)!!.performClick()
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(0, view.currentPage)
        input.setText("99999999999") // too large for an int
        dialog.findViewById<View>(R.id.btn_continue)!!.performClick()
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(0, view.currentPage)
        // Input counts from 1, so "3" moves the view to index 2 and closes the dialog.
        input.setText("3")
        dialog.findViewById<View>(R.id.btn_continue)!!.performClick()
        assertEquals(2, view.currentPage)
        assertTrue(!dialog.isShowing)
    }
}
