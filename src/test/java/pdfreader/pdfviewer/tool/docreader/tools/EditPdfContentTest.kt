/*
 * Edits page text in the viewer and checks the saved PDF page by page. editInViewer builds a
 * three-page PDF, opens it in the viewer, and chooses pages in a picker tool. It then replaces the
 * text of the first non-blank field in the editor and saves through a second tool. runTool
 * connects each tool screen to the screen that started it for a result: it checks the request
 * code, runs the tool until it finishes and hands its result back. The two tests compare the page
 * texts after editing one page and after editing two.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import jobserver.JobServer
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.activities.ViewEditorActivity
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.clickItem
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.dialogButton
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.shown

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfiumShadow::class])
class EditPdfContentTest {
    private lateinit var server: JobServer

    @Before fun setUp() { server = ToolFlow.startServer() }

    @After fun tearDown() { server.stop() }

    /** Runs the tool screen [from] started for [code], until it finishes, and hands its result back. */
    private fun runTool(from: Activity, code: Int, work: (Activity) -> Unit = {}) {
        // The caller's started-for-result queue yields the tool's intent; it is awaited because
        // the start can come after the click returns.
        val started = await("tool for $code") { shadowOf(from).nextStartedActivityForResult }
        assertEquals(code, started.requestCode)
        ToolScreens.bindToolsService()
        @Suppress("UNCHECKED_CAST")
        val tool = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        work(tool)
        await("tool done", 40) { tool.isFinishing.takeIf { it } }
        // The tool's result code and intent go back to the caller as its activity result, which
        // moves the caller's flow on.
        shadowOf(from).receiveResult(started.intent, shadowOf(tool).resultCode, shadowOf(tool).resultIntent)
    }

    /** In the viewer on a 3-page PDF: edit the content of [chosen] (0-based) to [edited], save; the PDF's page texts. */
    private fun editInViewer(chosen: List<Int>, shown: String, edited: String): List<String> {
        val pdf = ToolFlow.pdf("story.pdf", "first page", "second page", "third page")
        ToolScreens.scan(pdf)
        val viewer = Robolectric.buildActivity(ViewEditorActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).setup().get()
        // The edit button is the view tagged "main" in the viewer's window.
        await("edit button") { viewer.window.decorView.findViewWithTag<View>("main") }.performClick()
        dialogButton(R.id.btn_continue).performClick()
        runTool(viewer, 69907) { tool ->
            for (page in chosen) clickItem(tool, R.id.rcv_fragment_file_list, page, count = 3)
            shown<View>(tool, R.id.btn_next)!!.performClick()
        }
        val editor = Robolectric.buildActivity(ViewEditorActivity::class.java,
            await("editor") { shadowOf(viewer).nextStartedActivity }).setup().get()
        // The field is the first editor text view with non-blank text.
        val text = await("page text") { findEdit(editor.findViewById(R.id.doc_view)!!) }
        // Runs of whitespace are collapsed, so two chosen pages read as one line, for example
        // "second page third page".
        assertEquals(shown, text.text.toString().trim().replace(Regex("\\s+"), " "))
        text.setText(edited)
        // Leaving the editor brings up the save dialog.
        editor.onBackPressed()
        dialogButton(R.id.btn_save).performClick()
        runTool(editor, 69908)
        val reopened = await("reopened") { shadowOf(ToolScreens.app).nextStartedActivity }
        // The reopened document's path equals the input, so the edit is saved over the original
        // file.
        assertEquals(pdf.absolutePath, reopened.data!!.path)
        // Text is stripped one page at a time by setting the start and end page to the same
        // number.
        return Loader.loadPDF(pdf).use { doc ->
            val stripper = PDFTextStripper()
            (1..doc.numberOfPages).map { stripper.startPage = it; stripper.endPage = it; stripper.getText(doc).trim() }
        }
    }

    @Test
    fun editedSecondPageReplacesOnlyThatPage() {
        assertEquals(listOf("first page", "edited page", "third page"), editInViewer(listOf(1), "second page", "edited page"))
    }

    @Test
    fun editedPagesAllGiveWayToTheEditedDocument() {
        // Choosing pages 2 and then 1 edits their text together, and the saved file has two pages:
        // the untouched first page and one page holding the edited text.
        assertEquals(listOf("first page", "edited end"), editInViewer(listOf(2, 1), "second page third page", "edited end"))
    }

    /**
     * The search is depth-first through view groups and returns the first EditText whose text is
     * not blank, or null if there is none.
     */
    private fun findEdit(view: View): EditText? = when (view) {
        is EditText -> view.takeIf { it.text.isNotBlank() }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }
}
