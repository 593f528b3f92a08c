/*
 * Tests the home screen end to end through the HomeScreen helpers. Each test sets the all-files
 * grant and writes files into external storage, then launches the app from the splash screen. It
 * then polls the visible list until it shows one exact, ordered list of names. Interactions go
 * through the real views: tabs, bottom bar, search field and sort dialog.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import app.model.HomeTab
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.awaitShown
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.bottomTab
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.document
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.inDialog
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.launch

/** Start, storage permission, browse by type and tab, search, sort. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {
    /**
     * Destroys every screen this test launched and deletes the storage folder's contents, so the
     * next test starts with an empty list.
     */
    @After fun tearDown() = HomeScreen.clear()

    @Test
    fun launcherOpensHomeListOfEachType() {
        HomeScreen.grantStorage(true)
        document("Docs/report.pdf"); document("letter.docx")
        val home = launch().get()
        awaitShown(home, listOf("report.pdf"))
        // The tab is found by the text of its custom view, not by its position. visibleList then
        // follows whichever pager page now has its menu visible.
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.customView!!.findViewById<android.widget.TextView>(R.id.tv)!!.text == "Word" }.select()
        awaitShown(home, listOf("letter.docx"))
    }

    @Test
    fun withoutPermissionTheGrantPanelShowsAndGrantingFillsTheList() {
        HomeScreen.grantStorage(false)
        document("report.pdf")
        val controller = launch()
        val home = controller.get()
        // inDialog fails through its non-null assertion when the top dialog has no continue
        // button, so this line alone checks that the permission dialog is open.
        inDialog<View>(R.id.btn_continue) // the permission dialog is up
        val panel = home.findViewById<View>(R.id.ll_grant_permission)!!
        HomeScreen.await("grant panel") { panel.takeIf { it.isShown } }
        home.findViewById<View>(R.id.btn_grant_permission)!!.performClick()
        // Drains every intent the click started, because two screens are expected from one tap and
        // their order is not asserted.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION })
        assertTrue(started.any { it.component?.shortClassName?.endsWith("GuideGrantPermissionActivity") == true })

        HomeScreen.grantStorage(true)
        // The same activity is paused and resumed rather than relaunched, so the list is expected
        // to fill once the screen comes back with the new grant.
        controller.pause().resume()
        awaitShown(home, listOf("report.pdf"))
        assertTrue(!panel.isShown)
    }

    @Test
    fun bottomTabsShowRecentAndBookmarkedFiles() {
        HomeScreen.grantStorage(true)
        val read = document("read.pdf"); val kept = document("kept.pdf"); document("other.pdf")
        val home = launch().get()
        HomeScreen.await("all files") { HomeScreen.shown(home).takeIf { it.size == 3 } }
        StorageRepository.saveLastRead(read.absolutePath, 1, 2, null)
        StorageRepository.addBookmark(home, kept)
        // bottomTab taps the clickable view whose index in the bar equals the enum's ordinal, so
        // HomeTab's order has to match the bar's layout.
        bottomTab(home, HomeTab.RECENT)
        awaitShown(home, listOf("read.pdf"))
        bottomTab(home, HomeTab.BOOKMARK)
        awaitShown(home, listOf("kept.pdf"))
        bottomTab(home, HomeTab.ALL)
        HomeScreen.await("all again") { HomeScreen.shown(home).takeIf { it.size == 3 } }
    }

    @Test
    fun searchNarrowsTheListAndClosingRestoresIt() {
        HomeScreen.grantStorage(true)
        // Modification times of 3000 ms and 2000 ms put report.pdf before invoice.pdf in the
        // default newest-first order.
        document("report.pdf", 3000); document("invoice.pdf", 2000)
        val home = launch().get()
        awaitShown(home, listOf("report.pdf", "invoice.pdf"))
        home.findViewById<View>(R.id.btn_search)!!.performClick()
        home.findViewById<EditText>(R.id.edt_search)!!.setText("rep")
        awaitShown(home, listOf("report.pdf"))
        home.onBackPressed()
        awaitShown(home, listOf("report.pdf", "invoice.pdf"))
        home.findViewById<View>(R.id.btn_search)!!.performClick()
        home.findViewById<EditText>(R.id.edt_search)!!.setText("rep") // the same query again narrows again
        awaitShown(home, listOf("report.pdf"))
    }

    @Test
    fun eachSortOrderAndDirectionOrdersTheList() {
        HomeScreen.grantStorage(true)
        // document writes "content of <name>" repeated name-length times, so b.pdf is 16×5=80
        // bytes, cc.pdf 17×6=102 and a-longest.pdf 24×13=312. Their modification times are 1, 3
        // and 2 million ms.
        document("b.pdf", 1_000_000); document("a-longest.pdf", 3_000_000); document("cc.pdf", 2_000_000)
        val home = launch().get()
        awaitShown(home, listOf("a-longest.pdf", "cc.pdf", "b.pdf")) // newest first
        fun sort(by: Int, direction: Int, expected: List<String>) {
            home.findViewById<View>(R.id.btn_sort)!!.performClick()
            inDialog<View>(by).performClick(); inDialog<View>(direction).performClick()
            inDialog<View>(R.id.btn_continue).performClick()
            awaitShown(home, expected)
        }
        sort(R.id.rdName, R.id.rdAsc, listOf("a-longest.pdf", "b.pdf", "cc.pdf"))
        sort(R.id.rdName, R.id.rdDesc, listOf("cc.pdf", "b.pdf", "a-longest.pdf"))
        // By size, ascending 80 < 102 < 312 gives b, cc, a-longest. By time, ascending 1 < 2 < 3
        // million ms gives the same order.
        sort(R.id.rdSize, R.id.rdAsc, listOf("b.pdf", "cc.pdf", "a-longest.pdf"))
        sort(R.id.rdTime, R.id.rdAsc, listOf("b.pdf", "cc.pdf", "a-longest.pdf"))
    }
}
