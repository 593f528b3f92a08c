/*
 * Checks the split tool in two ways. A three-page PDF's picked pages 1 and 3 must go into one new
 * output while the source stays unchanged. Back must leave the tool after the host is recreated on
 * the page picker. Pages are told apart by width.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.clickItem
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.dialogButton

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfiumShadow::class])
class SplitPdfTest {
    @Test
    fun splitKeepsThePickedPagesInANewPdf() {
        // The widths are 200, 300 and 400.
        val source = ToolScreens.pdf("three.pdf", 3)
        ToolScreens.scan(source)
        val tool = ToolScreens.openTool(R.id.rll_main_split_pdf)
        // The first click picks the file and opens the page picker. The next two clicks select
        // pages 0 and 2 once three pages are listed.
        clickItem(tool, R.id.rcv_fragment_file_list, 0)
        clickItem(tool, R.id.rcv_fragment_file_list, 0, count = 3)
        clickItem(tool, R.id.rcv_fragment_file_list, 2, count = 3)
        ToolScreens.shown<android.view.View>(tool, R.id.btn_next)!!.performClick()
        dialogButton(R.id.btn_continue).performClick()
        // Polls up to 30 seconds for a single output PDF whose widths can be read, which skips a
        // file that is still being written.
        val out = await("split output", 30) { ToolScreens.outputs().singleOrNull()?.takeIf { runCatching { ToolScreens.widths(it) }.isSuccess } }
        // Pages 1 and 3 keep their widths of 200 and 400.
        assertEquals(listOf(200, 400), ToolScreens.widths(out))
        assertEquals(listOf(200, 300, 400), ToolScreens.widths(source))
        await("result screen") { ToolScreens.shown<android.view.View>(tool, R.id.tv_file_path) }
        assertEquals(null, ToolScreens.shown<android.view.View>(tool, R.id.btn_next)) // the page picker is hidden under it
    }

    @Test
    fun backLeavesTheToolAfterItIsRotatedOnThePagePicker() {
        ToolScreens.scan(ToolScreens.pdf("three.pdf", 3))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The host is built here, not through openTool, so that its ActivityController is kept for
        // recreate.
        main.findViewById<android.view.View>(R.id.rll_main_split_pdf)!!.performClick()
        ToolScreens.bindToolsService()
        val tool = Robolectric.buildActivity(DevelopmentToolsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        clickItem(tool.get(), R.id.rcv_fragment_file_list, 0)
        await("page picker") { ToolScreens.shown<android.view.View>(tool.get(), R.id.btn_next) }
        // Recreate stands in for a rotation. Afterwards the file list is shown again instead of
        // the page picker.
        tool.recreate()
        await("tool shown again") { ToolScreens.shown<android.view.View>(tool.get(), R.id.rcv_fragment_file_list) }
        tool.get().onBackPressed()
        assertTrue("back leaves the tool", tool.get().isFinishing)
    }
}
