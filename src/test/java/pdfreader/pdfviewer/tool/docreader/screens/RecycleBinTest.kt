/*
 * Walks the recycle bin end to end. Three indexed files are trashed, the bin is opened from the
 * last bottom-bar tab and searched, one file is restored and the rest are deleted for good. One
 * MainActivity and one TrashActivity are shared throughout, so later steps see the state earlier
 * ones left. That state includes the restored file back on the home list and the bin's selection
 * kept across a list change. tearDown empties the storage folder after the test.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import app.files.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.TrashActivity
import pdfreader.pdfviewer.tool.docreader.view.widget.BottomBarView
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.await
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.confirm
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.grantStorage
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.homeTitles
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecycleBinTest {
    @After
    fun tearDown() { FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() } }

    @Test
    fun openFromToolsTabRestoreOneAndDeleteTheRestForever() {
        val context = RuntimeEnvironment.getApplication()
        grantStorage()
        val first = File(FileUtils.externalStorage, "first.pdf").apply { writeText("1") }
        val second = File(FileUtils.externalStorage, "second.docx").apply { writeText("2") }
        val third = File(FileUtils.externalStorage, "third.txt").apply { writeText("3") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until each of the three files is indexed before any of them is trashed.
        for (file in listOf(first, second, third)) await("indexed") { StorageRepository.getFileBlocking(file.absolutePath) }
        TrashRepository.trashFiles(context, listOf(first, second, third))
        // Trashing removes the files from their storage paths; the wait ends once none of the
        // three exists.
        await("trashed") { (!first.exists() && !second.exists() && !third.exists()).takeIf { it } }

        val bar = main.findViewById<BottomBarView>(R.id.bottomBar)!!
        // Called for the measure and layout it performs, so the bar has child views to click; its
        // returned titles are not needed.
        texts(bar, R.id.tvTitle)
        bar.getChildAt(bar.childCount - 1).performClick()
        // Lets main-thread work queued by the tab click finish before tool_recycle_bin is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.tool_recycle_bin)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val trash = Robolectric.buildActivity(TrashActivity::class.java, intent).setup().get()
        val list = trash.findViewById<RecyclerView>(R.id.recycler_view)!!
        await("bin lists three") { texts(list, R.id.txv_item_item_file__title).takeIf { it.size == 3 } }
        assertEquals(listOf("first.pdf", "second.docx", "third.txt"), texts(list, R.id.txv_item_item_file__title).sorted())
        assertTrue(texts(list, R.id.txt_item_item_file___date).all { it.contains("90") })
        val toolbar = trash.findViewById<MaterialToolbar>(R.id.toolbar)!!
        assertEquals(trash.getString(R.string.text_recyclerbin), toolbar.title.toString())
        trash.findViewById<View>(R.id.btnSearch)!!.performClick()
        trash.findViewById<EditText>(R.id.edt_search)!!.setText("sec") // the list stays shown under the search
        await("search shows one") { texts(list, R.id.txv_item_item_file__title).takeIf { it == listOf("second.docx") && list.isShown } }
        // The toolbar holds one ImageButton; clicking it closes the search, after which all three
        // rows come back.
        ScreenTestSupport.views(toolbar).filterIsInstance<ImageButton>().single().performClick()
        await("search closed") { texts(list, R.id.txv_item_item_file__title).takeIf { it.size == 3 } }

        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txv_item_item_file__title)!!.text == "first.pdf" }
        // Clicking a row and confirming the dialog restores that file: the bin drops to two rows
        // and first.pdf exists again.
        row.performClick()
        confirm()
        await("restored") { texts(list, R.id.txv_item_item_file__title).takeIf { it.size == 2 } }
        assertTrue(first.exists())
        // The first bottom-bar tab returns to the home list, which now shows the restored file.
        bar.getChildAt(0).performClick()
        await("back on the home list") { homeTitles(main.window.decorView).takeIf { "first.pdf" in it } }

        // After these two clicks both files left in the bin, second.docx and third.txt, are
        // selected, as the "2 selected" title below checks.
        trash.findViewById<View>(R.id.btnDelete)!!.performClick()
        trash.findViewById<View>(R.id.btnDelete)!!.performClick()
        val later = File(FileUtils.externalStorage, "later.pdf").apply { writeText("4") }
        TrashRepository.trashFile(context, later) // the list changes, the selection stays
        await("three in the bin") { texts(list, R.id.txv_item_item_file__title).takeIf { it.size == 3 } }
        assertEquals("2 selected", trash.findViewById<MaterialToolbar>(R.id.toolbar)!!.title.toString())
        // Continue plus the confirm dialog deletes only the selected files, so later.pdf, trashed
        // after the selection was made, stays.
        trash.findViewById<View>(R.id.btnContinue)!!.performClick()
        confirm()
        await("only the later one left") { texts(list, R.id.txv_item_item_file__title).takeIf { it == listOf("later.pdf") } }
        assertFalse(second.exists() || third.exists())
        // The trash folder is left with a single entry, matching the one row still listed.
        assertEquals(1, TrashRepository.getTrashDir(context).listFiles()!!.size)
    }
}
