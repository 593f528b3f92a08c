/*
 * Drives the merge tool against a JobServer that is started before each test and stopped after it.
 * The merge helper builds three PDFs whose page widths identify them, picks them, removes and
 * re-adds one, reorders them by calling the drag callback, and confirms, optionally with a
 * password. The same list view first shows the picker and then the OrderFileAdapter, and the inner
 * list helper tells the two apart by adapter type. The result screen's path is turned back into a
 * file, whose page widths the tests compare.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import app.adapter.OrderFileAdapter
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import jobserver.JobServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.clickItem
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.dialogButton
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.shown
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfiumShadow::class])
class MergePdfTest {
    /**
     * Set in setUp and stopped in tearDown, one server per test.
     */
    private lateinit var server: JobServer

    /**
     * startServer stores the server's base URL in the docreader.jobs.url system property.
     */
    @Before fun setUp() { server = ToolFlow.startServer() }

    @After fun tearDown() { server.stop() }

    /** Picks one.pdf (1 page), two.pdf (2) and three.pdf (3), removes (tapping twice) and adds one, merges them in the order 3, 1, 2. */
    private fun merge(password: String?): File {
        // The widths are 200 for one, 500 and 600 for two, and 800, 900 and 1000 for three.
        val one = ToolScreens.pdf("one.pdf", 1, 200f)
        val two = ToolScreens.pdf("two.pdf", 2, 500f)
        val three = ToolScreens.pdf("three.pdf", 3, 800f)
        ToolScreens.scan(one, two, three)
        val tool = ToolScreens.openTool(R.id.rll_main_merge_pdf)
        for (i in 0..2) clickItem(tool, R.id.rcv_fragment_file_list, i, count = 3)
        shown<View>(tool, R.id.btn_import)!!.performClick()
        // Waits until the shown list uses OrderFileAdapter exactly when merge is true and holds
        // exactly count items, then lays it out so that its view holders exist.
        fun list(merge: Boolean, count: Int) = await("list") {
            shown<RecyclerView>(tool, R.id.rcv_fragment_file_list)?.takeIf { (it.adapter is OrderFileAdapter) == merge && it.adapter!!.itemCount == count }
        }.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // Returns the first laid-out row whose text views include name, and throws if no row does.
        fun row(list: RecyclerView, name: String) = (0 until list.adapter!!.itemCount)
            .map { list.findViewHolderForAdapterPosition(it)!!.itemView }.first { name in ToolFlow.texts(it) }
        // Remove two.pdf (a quick second tap, before the list lays out again, does nothing), then add it again through the picker.
        val delete = row(list(true, 3), "two.pdf").findViewById<View>(R.id.btn_delete)!!
        delete.performClick(); delete.performClick()
        // Only one delete takes effect, so two of the three files remain.
        assertEquals("Merge 2 files", shown<TextView>(tool, R.id.btn_confirm)!!.text.toString())
        shown<MaterialToolbar>(tool, R.id.toolbar_fragments)!!.menu.performIdentifierAction(R.id.menu_add, 0)
        // The list now shows the picker adapter again with all three files, and tapping two.pdf
        // adds it back.
        row(list(false, 3), "two.pdf").performClick()
        // Drag rows (the order handle starts the drag, the helper's callback moves) until they read 3, 1, 2.
        val list = list(true, 3)
        val adapter = list.adapter as OrderFileAdapter
        // ItemTouchHelper keeps its callback in the private field mCallback. It is read by
        // reflection so that onMove can be called as a drag would call it.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(adapter.itemTouchHelper) as ItemTouchHelper.Callback
        fun titles() = (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txv_item_item_file__title)!!.text.toString() }
        val wanted = listOf("three.pdf", "one.pdf", "two.pdf")
        // For each target index, the named row is moved up one slot per onMove until it reaches
        // that index, and rows already at or above the target stay put. For example, three.pdf at
        // index 2 takes two moves, 2 to 1 and then 1 to 0.
        for ((to, name) in wanted.withIndex()) {
            // Lays the list out again after every move, so the view holders match the adapter's
            // current positions.
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            var from = titles().indexOf(name)
            while (from > to) {
                val holder = list.findViewHolderForAdapterPosition(from)!!
                adapter.itemTouchHelper.startDrag(holder)
                callback.onMove(list, holder, list.findViewHolderForAdapterPosition(from - 1)!!)
                list.measure(0, 0); list.layout(0, 0, 1080, 4000)
                from--
            }
        }
        assertEquals(wanted, titles())
        assertEquals("Merge 3 files", shown<TextView>(tool, R.id.btn_confirm)!!.text.toString())
        shown<View>(tool, R.id.btn_confirm)!!.performClick()
        if (password != null) {
            val radio = dialogButton(R.id.rd_password) as RadioButton
            // The radio is marked pressed, as a touch would leave it, before the click.
            radio.isPressed = true; radio.performClick()
            (dialogButton(R.id.edt_password) as EditText).setText(password)
            (dialogButton(R.id.edt_re_password) as EditText).setText(password)
        }
        dialogButton(R.id.btn_continue).performClick()
        // Waits up to 40 seconds for the result screen's path text to be non-empty.
        val path = await("result screen", 40) { shown<TextView>(tool, R.id.tv_file_path)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        // If the whole text is not an existing file, it is read as a label, and the part after the
        // first ": " is taken as the path.
        return File(path).takeIf { it.isFile } ?: File(path.substringAfter(": ").trim())
    }

    @Test
    fun mergesInTheChosenOrder() {
        // Order 3, 1, 2 gives three's 800, 900 and 1000, then one's 200, then two's 500 and 600.
        assertEquals(listOf(800, 900, 1000, 200, 500, 600), ToolScreens.widths(merge(null)))
    }

    @Test
    fun passwordProtectsTheMergedFile() {
        val out = merge("s3cret")
        // widths defaults to an empty password, so opening the encrypted output without one must
        // throw.
        assertThrows(InvalidPasswordException::class.java) { ToolScreens.widths(out) }
        assertEquals(listOf(800, 900, 1000, 200, 500, 600), ToolScreens.widths(out, "s3cret"))
    }
}
