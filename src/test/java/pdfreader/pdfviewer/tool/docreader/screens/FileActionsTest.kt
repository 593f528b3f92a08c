/*
 * Drives the per-file actions of the home list under Robolectric: rename, share, bookmark, delete
 * to the recycle bin, details, copy, shortcuts, multi-select and exit. home() grants storage,
 * writes each named document through HomeScreen.document and waits until the list shows them.
 * menu() opens a row's more dialog and taps one item; select() turns on selection mode and taps
 * rows. Results are checked in views, files, toasts and the intents the activity started, waiting
 * through HomeScreen.await where work is asynchronous.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.files.FileUtils
import app.model.HomeTab
import com.artifex.sonui.ChoosePathActivity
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
import org.robolectric.shadows.ShadowToast
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.await
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.awaitShown
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.document
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.inDialog
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.row
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import java.io.File

/** Per-file actions and multi-select on the home list, exit. */
@RunWith(RobolectricTestRunner::class)
class FileActionsTest {
    @After fun tearDown() = HomeScreen.clear()

    private fun home(vararg names: String): MainActivity {
        HomeScreen.grantStorage(true)
        // Each name gets 1,000,000 times its distance from the end of the list: for a.pdf, b.pdf
        // and c.pdf that is 3,000,000, 2,000,000 and 1,000,000.
        names.forEachIndexed { i, name -> document(name, 1_000_000L * (names.size - i)) }
        return HomeScreen.launch().get().also { awaitShown(it, names.toList()) }
    }

    private fun menu(home: MainActivity, name: String, item: Int) {
        row(home, name).findViewById<View>(R.id.imv_item_item_file__more__choose)!!.performClick()
        inDialog<View>(item).performClick()
    }

    /** Turns selection on and taps the rows. */
    private fun select(home: MainActivity, vararg names: String) {
        home.findViewById<View>(R.id.btn_select)!!.performClick()
        // Waits for the selection bar to show, then after the taps for share to become enabled.
        await("selection bar") { home.findViewById<View>(R.id.bottomActions)!!.takeIf { it.isShown } }
        names.forEach { row(home, it).performClick() }
        HomeScreen.await("selected") { home.findViewById<View>(R.id.btn_share)!!.takeIf { it.isEnabled } }
    }

    /**
     * !! throws when nothing was started or the started intent wraps no EXTRA_INTENT.
     */
    private fun chooserTarget(home: MainActivity): Intent =
        shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun renameThroughTheMenuRefusesATakenNameAndKeepsTheExtension() {
        val home = home("a.pdf", "b.pdf")
        menu(home, "a.pdf", R.id.btn_rename)
        val input = inDialog<EditText>(R.id.edt)
        assertEquals("a", input.text.toString()) // the extension is kept aside
        input.setText("")
        inDialog<View>(R.id.btn_continue).performClick()
        // An empty name is refused with a toast.
        assertEquals(home.getString(R.string.text_file_name_not_empty), ShadowToast.getTextOfLatestToast())
        input.setText("b")
        inDialog<View>(R.id.btn_continue).performClick()
        // b.pdf is taken, so a.pdf keeps its name.
        assertTrue(File(FileUtils.externalStorage, "a.pdf").exists())
        input.setText("c")
        inDialog<View>(R.id.btn_continue).performClick()
        // c is accepted and the kept extension is added back, giving c.pdf.
        awaitShown(home, listOf("c.pdf", "b.pdf"))
    }

    @Test
    fun shareSendsOneFileOrTheSelection() {
        val home = home("a.pdf", "b.pdf")
        menu(home, "a.pdf", R.id.btn_share)
        val one = chooserTarget(home)
        assertEquals(Intent.ACTION_SEND, one.action)
        val uri = one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file goes out as a content Uri of the app's own provider, not as a file path.
        assertEquals("content://pdfreader.pdfviewer.tool.docreader.provider", "${uri.scheme}://${uri.authority}")
        // document wrote "content of a.pdf" five times, 16 characters each, so 80 bytes come back
        // through the provider.
        assertEquals("content of a.pdf".repeat(5), home.contentResolver.openInputStream(uri)!!.reader().readText())

        select(home, "a.pdf", "b.pdf")
        home.findViewById<View>(R.id.btn_share)!!.performClick()
        val several = chooserTarget(home)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.action)
        // Two selected files go out together as ACTION_SEND_MULTIPLE.
        assertEquals(2, several.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        home.onBackPressed() // back leaves the selection, not the screen
        assertFalse(home.findViewById<View>(R.id.bottomActions)!!.isShown)
        assertFalse(home.isFinishing)
    }

    @Test
    fun theStarBookmarksAndTheBookmarkTabListsIt() {
        val home = home("a.pdf", "b.pdf")
        // The star toggles: this tap bookmarks b.pdf, and the second tap below removes it.
        row(home, "b.pdf").findViewById<View>(R.id.imv_item_item_file__bookmark)!!.performClick()
        HomeScreen.bottomTab(home, HomeTab.BOOKMARK)
        awaitShown(home, listOf("b.pdf"))
        row(home, "b.pdf").findViewById<View>(R.id.imv_item_item_file__bookmark)!!.performClick()
        awaitShown(home, listOf())
    }

    @Test
    fun deleteAsksThenMovesToTheRecycleBin() {
        val home = home("a.pdf", "b.pdf", "c.pdf")
        menu(home, "a.pdf", R.id.btn_delete)
        inDialog<View>(R.id.btn_continue).performClick()
        awaitShown(home, listOf("b.pdf", "c.pdf"))
        select(home, "b.pdf", "c.pdf")
        home.findViewById<View>(R.id.btn_delete)!!.performClick()
        inDialog<View>(R.id.btn_continue).performClick()
        awaitShown(home, listOf())
        val bin = TrashRepository.getTrashDir(home)
        // The bin folder must hold all three: one from the menu and two from the selection.
        await("in the bin") { bin.list()?.takeIf { it.size == 3 } }
    }

    @Test
    fun detailsShowNameSizeAndDate() {
        val home = home("a.pdf")
        menu(home, "a.pdf", R.id.btn_detail)
        assertEquals("a.pdf", inDialog<TextView>(R.id.tv_name).text)
        // 80 is the byte count of a.pdf's content, as traced in the share test.
        assertTrue(inDialog<TextView>(R.id.tv_file_size).text.startsWith("80"))
        assertTrue(inDialog<TextView>(R.id.tv_last_view).text.contains("1970"))
    }

    @Test
    fun copyWritesACopyWithCopyAddedWhenTheNameIsTaken() {
        val home = home("a.pdf")
        menu(home, "a.pdf", R.id.btn_copy)
        val chooser = Robolectric.buildActivity(ChoosePathActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        HomeScreen.all(chooser.window.decorView).filterIsInstance<Button>().first { it.text == chooser.getString(R.string.sodk_editor_save) }.performClick()
        // a.pdf already exists in the default folder, so the copy is named "a copy.pdf".
        await("copy written") { File(FileUtils.externalStorage, "a copy.pdf").takeIf { it.exists() } }
    }

    @Test
    fun copyIntoAFolderThatCannotBeWrittenReportsTheError() {
        val home = home("a.pdf")
        val folder = File(FileUtils.externalStorage, "Backup").apply { mkdir() }
        menu(home, "a.pdf", R.id.btn_copy)
        val chooser = Robolectric.buildActivity(ChoosePathActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val folders = HomeScreen.all(chooser.window.decorView).filterIsInstance<ListView>().single()
        // Picks the row whose item equals "Backup"; first throws if there is none.
        folders.performItemClick(null, (0 until folders.count).first { folders.getItemAtPosition(it) == "Backup" }, 0)
        folder.delete() // removed while the chooser shows it
        HomeScreen.all(chooser.window.decorView).filterIsInstance<Button>().first { it.text == chooser.getString(R.string.sodk_editor_save) }.performClick()
        await("copy reported", { ShadowToast.getTextOfLatestToast() }) { ShadowToast.getTextOfLatestToast()?.takeIf { it == home.getString(R.string.text_error_copy) } }
    }

    @Test
    fun shortcutRequestCarriesTheFileAndFollowsRename() {
        val home = home("a.pdf")
        menu(home, "a.pdf", R.id.btn_create_sc)
        val manager = home.getSystemService(ShortcutManager::class.java)!!
        // Exactly one shortcut must be pinned, and its fileName extra must hold a.pdf's path.
        val pinned = await("pinned") { manager.pinnedShortcuts.takeIf { it.isNotEmpty() } }.single()
        assertTrue(pinned.intent!!.getStringExtra("fileName")!!.endsWith("/a.pdf"))
        menu(home, "a.pdf", R.id.btn_rename)
        inDialog<EditText>(R.id.edt).setText("b")
        inDialog<View>(R.id.btn_continue).performClick()
        // After the rename, the pinned shortcut's extra must point at b.pdf.
        await("shortcut follows") { manager.pinnedShortcuts.single().intent!!.getStringExtra("fileName")!!.takeIf { it.endsWith("/b.pdf") } }
    }

    @Test
    fun backAsksToExitAndTheCreateMenuOffersItsChoices() {
        val home = home("a.pdf")
        home.findViewById<View>(R.id.btn_create_file)!!.performClick()
        // Looks up all six choices, but only the PDF one is tapped.
        listOf(R.id.btn_pdf, R.id.btn_word, R.id.btn_excel, R.id.btn_ppt, R.id.btn_templates, R.id.btn_scanner).forEach { inDialog<View>(it) }
        inDialog<View>(R.id.btn_pdf).performClick()
        // Only the activity's simple class name is compared.
        assertEquals("CreateFileActivity", shadowOf(home).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        home.onBackPressed()
        // The first back only asks; the exit button in that dialog finishes the activity.
        assertFalse(home.isFinishing)
        inDialog<View>(R.id.btn_exit).performClick()
        assertTrue(home.isFinishing)
    }
}
