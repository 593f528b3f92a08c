/*
 * Drives the home screen's recently-added banner and the list it opens, using Robolectric
 * activities over a real external-storage folder. homeWithNewDocuments first indexes one older
 * file, then adds the new files and waits until the banner shows their count. openList clicks the
 * banner, builds the activity that click started and keeps its controller in listScreen. tearDown
 * runs after each test: it takes that list activity down and empties the storage folder, so each
 * test starts with no files and no open list.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.await
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.grantStorage
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.texts
import pdfreader.pdfviewer.tool.docreader.screens.activities.ListAddedRecentlyActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecentlyAddedTest {
    private var listScreen: ActivityController<*>? = null

    @After
    fun tearDown() {
        listScreen?.pause()?.stop()?.destroy() // leaving the list ends its hold on the badge count
        // listFiles returns null when the folder does not exist, and then nothing is deleted.
        FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The home screen after [names] were added to an indexed storage, once its banner counts them. */
    private fun homeWithNewDocuments(vararg names: String): MainActivity {
        grantStorage()
        val old = File(FileUtils.externalStorage, "old.pdf").apply { writeText("old") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until old.pdf is indexed, so the names written next are the only files that arrive
        // after indexing and the banner counts only them.
        await("indexed") { StorageRepository.getFileBlocking(old.absolutePath) }
        names.forEach { File(FileUtils.externalStorage, it).writeText("new") }
        Thread.sleep(350) // a scan within 300 ms of the last one is skipped
        FileRepository.getInstance().loadFiles()
        // The banner text is "+" followed by the number of names, e.g. two names give "+2"; the
        // wait also needs the view to be shown.
        await("count on the banner") { main.findViewById<TextView>(R.id.tvCount)!!.takeIf { it.isShown && it.text == "+${names.size}" } }
        return main
    }

    /** Taps the banner and opens the list it starts; the list's rows. */
    private fun openList(main: MainActivity): Pair<ListAddedRecentlyActivity, RecyclerView> {
        main.findViewById<View>(R.id.addedRecently)!!.performClick()
        // Builds the activity from the intent the click started, and stores the controller so
        // tearDown can pause, stop and destroy it.
        val list = Robolectric.buildActivity(ListAddedRecentlyActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { listScreen = it }.get()
        return list to list.findViewById(R.id.recycler_view)!!
    }

    @Test
    fun newDocumentIsCountedOnTheBannerListedAndTheCountResets() {
        val main = homeWithNewDocuments("added.pdf")
        val count = main.findViewById<View>(R.id.addedRecently)!!.findViewById<TextView>(R.id.tvCount)!!
        val (_, rows) = openList(main)
        assertEquals(listOf("added.pdf"), await("listed") { texts(rows, R.id.txv_item_item_file__title).takeIf { it.isNotEmpty() } })
        // Opening the list hides the count view; await needs a non-null value, so takeIf turns
        // false into null and polling goes on.
        await("count reset") { (!count.isShown).takeIf { it } }
    }

    @Test
    fun backAfterASearchClosesTheBarAndListsEverythingAgain() {
        val (list, rows) = openList(homeWithNewDocuments("budget.pdf", "notes.pdf"))
        await("listed") { texts(rows, R.id.txv_item_item_file__title).takeIf { it.size == 2 } }
        list.findViewById<View>(R.id.btnSearch)!!.performClick()
        list.findViewById<EditText>(R.id.edt_search)!!.setText("budg")
        await("narrowed") { texts(rows, R.id.txv_item_item_file__title).takeIf { it == listOf("budget.pdf") } }
        list.onBackPressed()
        assertEquals(View.GONE, list.findViewById<View>(R.id.searchView)!!.visibility)
        // Sorted because only the set of rows is checked here, not their order.
        assertEquals(listOf("budget.pdf", "notes.pdf"), await("all listed again") { texts(rows, R.id.txv_item_item_file__title).sorted().takeIf { it.size == 2 } })
    }
}
