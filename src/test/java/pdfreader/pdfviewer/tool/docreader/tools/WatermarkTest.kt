/*
 * Drives the watermark tool end to end through the app's own screens under Robolectric. Each test
 * starts a job server before it runs, then stops it and empties external storage afterwards, so
 * output from one test never reaches the next. openWatermark walks from the home screen to the
 * watermark form, enter fills one field through its edit dialog, and save confirms and reads the
 * output path from the result screen. The written PDF is then opened with PDFBox and checked page
 * by page.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.files.FileUtils
import jobserver.JobServer
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.latestDialog
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.tapItem
import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WatermarkTest {
    private lateinit var server: JobServer

    @Before fun setUp() { server = ToolFlow.startServer() }

    @After fun tearDown() {
        server.stop()
        // listFiles gives null when the folder is missing or is not a directory, and the safe call
        // then skips the cleanup.
        FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** From the Tools tab: the watermark entry, the PDF in the list, the type ([which]), its screen. */
    private fun openWatermark(input: File, which: Int): Activity {
        val main = ToolFlow.home(input)
        tapItem(main, R.id.bottomBar, 3)
        val tool: Activity = ToolFlow.follow(main, R.id.tool_watermark)
        tapItem(tool, R.id.recycler_view, 0)
        tapItem(tool, R.id.rcv_fragment_file_list, 0)
        // The position in the type dialog picks the watermark kind: 0 leads to the text fields and
        // 1 to the image picker, as the two tests use them.
        latestDialog().listView.performItemClick(null, which, which.toLong())
        // The transparency field appears only once the form has loaded, so finding it serves as
        // the readiness check.
        await("watermark screen") { tool.findViewById<FieldInfoView>(R.id.field_transparent) }
        return tool
    }

    private fun enter(tool: Activity, field: Int, value: String) {
        tool.findViewById<android.view.View>(field)!!.performClick()
        val dialog = latestDialog()
        (dialog.findViewById<EditText>(android.R.id.edit) ?: findEdit(dialog.window!!.decorView))!!.setText(value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs queued main-thread work so the value applied by the positive button is in place
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first in child order: the view itself if it is an EditText, otherwise the first
     * EditText among its descendants, or null when there is none.
     */
    private fun findEdit(view: android.view.View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }

    private fun save(tool: Activity): File {
        tool.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        // The path label is empty until the job finishes, and takeIf turns empty text into null so
        // the wait goes on.
        val path = await("result screen") { tool.findViewById<TextView>(R.id.tv_file_path)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        // The label may hold a bare path or a prefixed one: for "Path: /out/report.pdf" the whole
        // text is no file, so the part after the first ": " is used. Text without ": " is kept
        // whole.
        return File(path).takeIf { it.isFile } ?: File(path.substringAfter(": ").trim())
    }

    @Test
    fun textWatermarkOnChosenPages() {
        val tool = openWatermark(ToolFlow.pdf("report.pdf", "one", "two", "three"), 0)
        enter(tool, R.id.field_text, "DRAFT")
        // The colour picker opens on the current colour, and Continue keeps it.
        tool.findViewById<android.view.View>(R.id.field_text_color)!!.performClick()
        val colors = ShadowDialog.getLatestDialog()
        // A new text watermark starts black, and the picker shows it as a hex string.
        assertEquals("#000000", colors.findViewById<EditText>(R.id.edt)!!.text.toString())
        colors.findViewById<android.view.View>(R.id.btn_continue)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(colors.isShowing)
        // Page range "1-2" limits the watermark to the first two of the three pages checked below.
        enter(tool, R.id.ll_pages, "1-2")
        // The transparency was never entered, so its default of 50 must still be shown.
        assertEquals("50", findEdit(tool.findViewById(R.id.field_transparent)!!)!!.text.toString())
        Loader.loadPDF(save(tool)).use { doc ->
            val stripper = PDFTextStripper()
            // Setting the start and end to the same 1-based page makes getText extract only that
            // page, so pages[0] is page 1.
            val pages = (1..3).map { stripper.startPage = it; stripper.endPage = it; stripper.getText(doc) }
            assertTrue(pages[0].contains("DRAFT") && pages[1].contains("DRAFT"))
            assertFalse(pages[2].contains("DRAFT"))
        }
    }

    @Test
    fun imageWatermarkOnEveryPage() {
        val picture = File(FileUtils.externalStorage, "stamp.png").apply {
            // A blank 40×20 PNG is enough for an image XObject; tearDown deletes it with the rest
            // of external storage.
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val tool = openWatermark(ToolFlow.pdf("plan.pdf", "a", "b"), 1)
        tool.findViewById<android.view.View>(R.id.btn_select_image)!!.performClick()
        // The result must go to the launch the screen made, so its intent is taken from that
        // pending launch.
        val gallery = shadowOf(tool).nextStartedActivityForResult
        shadowOf(tool).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("list_data", arrayListOf(picture.absolutePath)))
        Loader.loadPDF(save(tool)).use { doc ->
            assertEquals(2, doc.numberOfPages)
            for (page in doc.pages) {
                // No page range was entered, so every page needs at least one image XObject in its
                // resources.
                assertTrue(page.resources.xObjectNames.any { page.resources.getXObject(it) is PDImageXObject })
            }
        }
    }
}
