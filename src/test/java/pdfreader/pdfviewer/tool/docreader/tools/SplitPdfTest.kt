package pdfreader.pdfviewer.tool.docreader.tools

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.clickItem
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.dialogButton

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfiumShadow::class])
class SplitPdfTest {
    @Test
    fun splitKeepsThePickedPagesInANewPdf() {
        val source = ToolScreens.pdf("three.pdf", 3)
        ToolScreens.scan(source)
        val tool = ToolScreens.openTool(R.id.rll_main_split_pdf)
        clickItem(tool, R.id.rcv_fragment_file_list, 0)
        clickItem(tool, R.id.rcv_fragment_file_list, 0, count = 3)
        clickItem(tool, R.id.rcv_fragment_file_list, 2, count = 3)
        ToolScreens.shown<android.view.View>(tool, R.id.btn_next)!!.performClick()
        dialogButton(R.id.btn_continue).performClick()
        val out = await("split output", 30) { ToolScreens.outputs().singleOrNull()?.takeIf { runCatching { ToolScreens.widths(it) }.isSuccess } }
        assertEquals(listOf(200, 400), ToolScreens.widths(out))
        assertEquals(listOf(200, 300, 400), ToolScreens.widths(source))
        await("result screen") { ToolScreens.shown<android.view.View>(tool, R.id.tv_file_path) }
        assertEquals(null, ToolScreens.shown<android.view.View>(tool, R.id.btn_next)) // the page picker is hidden under it
    }
}
