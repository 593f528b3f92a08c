/*
 * Runs the protect and unlock PDF tools from a home-screen tile through to the result screen. The
 * output files are checked by opening them with PDFBox. setUp grants storage and registers a
 * DevelopmentToolsService instance, so bindService calls for that component receive its binder.
 * pick, dialogInput and result follow one tool run in order: choose the file, fill in the dialog,
 * then wait for the output path. The tests cover wrong passwords, a failed job with retry, the
 * result screen's actions and the daily quota.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import ji.developmenttools.DevelopmentToolsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.await
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.grantStorage
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.texts
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport.views
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PdfPasswordToolsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        grantStorage()
        val service = Robolectric.buildService(DevelopmentToolsService::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, DevelopmentToolsService::class.java), service.onBind(Intent()))
    }

    @After
    fun tearDown() { FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() } }

    private fun pdf(name: String, password: String? = null) = File(FileUtils.externalStorage, name).apply {
        PDDocument().use { doc ->
            doc.addPage(PDPage())
            // Owner and user passwords are the same, with a 128-bit key; with null the PDF is
            // saved without encryption.
            password?.let { doc.protect(StandardProtectionPolicy(it, it, AccessPermission()).apply { encryptionKeyLength = 128 }) }
            doc.save(this)
        }
    }

    /** From the home screen's tile to the tool screen with [file] chosen and continued. */
    private fun pick(tile: Int, file: File): FragmentActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Taps the tile only once the app's storage index holds this file.
        await("indexed") { StorageRepository.getFileBlocking(file.absolutePath) }
        main.findViewById<View>(tile)!!.performClick()
        val tools = Robolectric.buildActivity(DevelopmentToolsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = await("file listed") { tools.findViewById<RecyclerView>(R.id.rcv_fragment_file_list)?.takeIf { file.name in texts(it, R.id.txv_item_item_file__title) } }
        // The row is chosen by the position of its title among the list's titles, and continue
        // confirms the choice.
        list.getChildAt(texts(list, R.id.txv_item_item_file__title).indexOf(file.name)).performClick()
        tools.findViewById<View>(R.id.btn_continue)!!.performClick()
        return tools
    }

    private fun dialogInput(vararg entries: String) {
        // Uses the latest dialog that is showing. The second entry, when given, fills edt_confirm,
        // which the protect dialog needs for its repeated password.
        val dialog = await("dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.findViewById<EditText>(R.id.edt)!!.setText(entries[0])
        if (entries.size > 1) dialog.findViewById<EditText>(R.id.edt_confirm)!!.setText(entries[1])
        dialog.findViewById<View>(R.id.btn_continue)!!.performClick()
    }

    /** The output path the result screen shows; a tool run lasts at least 10 s. */
    private fun result(tools: Activity): String =
        await("result screen", 30_000) { tools.findViewById<TextView>(R.id.tv_file_path)?.text?.toString() }

    /**
     * InvalidPasswordException gives false; any other load failure is thrown and fails the test.
     */
    private fun opensWith(file: File, password: String?): Boolean =
        try { (if (password == null) PDDocument.load(file) else PDDocument.load(file, password)).close(); true }
        catch (e: InvalidPasswordException) { false }

    private fun protect(file: File, password: String): FragmentActivity {
        val tools = pick(R.id.rll_main_protect_file, file)
        dialogInput(password, password)
        return tools
    }

    @Test
    fun protectAPdfWithAPassword() {
        val output = File(result(protect(pdf("plain.pdf"), "s3cret")))
        assertTrue(output.exists() && output.name != "plain.pdf")
        // Both the empty and the wrong password must fail, so the output carries a user password.
        assertFalse(opensWith(output, null))
        assertFalse(opensWith(output, "wrong"))
        assertTrue(opensWith(output, "s3cret"))
    }

    @Test
    fun removeAPasswordAskingAgainAfterAWrongOne() {
        val tools = pick(R.id.rll_main_unlock_file, pdf("locked.pdf", "right"))
        dialogInput("wrong")
        // The wrong password must produce the error text on the processing screen rather than a
        // result.
        val status = await("processing") { tools.findViewById<TextView>(R.id.tvTools) }
        await("wrong password shown") { status.takeIf { it.text == context.getString(R.string.text_error_password_correct) } }
        tools.findViewById<TextView>(R.id.btnCancel)!!.performClick() // Retry
        dialogInput("right")
        // The retry leads back to the password dialog, and the right password yields a file that
        // opens without one.
        val output = File(result(tools))
        assertTrue(opensWith(output, null))
    }

    @Test
    fun removeAPasswordShowsAnOtherFailureAndRetryRunsItAgain() {
        val locked = pdf("locked.pdf", "right")
        val tools = pick(R.id.rll_main_unlock_file, locked)
        val bytes = locked.readBytes()
        // The input goes away after it was chosen, so the job fails for a reason other than the
        // password. Its bytes are kept so the file can be put back before the retry.
        locked.delete() // the file is gone when the job reads it
        dialogInput("right")
        val status = await("processing") { tools.findViewById<TextView>(R.id.tvTools) }
        val failed = context.getString(R.string.format_text_error_tools_api, context.getString(R.string.tool_title_unprotect))
        await("tool error shown") { status.takeIf { it.text == failed } }
        locked.writeBytes(bytes)
        tools.findViewById<TextView>(R.id.btnCancel)!!.performClick() // Retry
        // Here the retry reruns the job without asking for the password again, and with the file
        // restored it completes.
        assertTrue(opensWith(File(result(tools)), null))
    }

    @Test
    fun resultScreenOpensSharesAndRenamesTheOutput() {
        val tools = protect(pdf("report.pdf"), "pw")
        val output = File(result(tools))
        tools.findViewById<View>(R.id.btn_open)!!.performClick()
        assertEquals(output.absolutePath, shadowOf(tools).nextStartedActivity.data!!.path)
        tools.findViewById<View>(R.id.btn_share)!!.performClick()
        // Share starts an intent whose EXTRA_INTENT is the ACTION_SEND intent.
        val share = shadowOf(tools).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)

        tools.findViewById<View>(R.id.tv_file_name)!!.performClick()
        // Entering "renamed" keeps the folder and the .pdf extension. The old file must disappear,
        // and the shown path must follow the new one.
        dialogInput("renamed")
        val renamed = File(output.parentFile, "renamed.pdf")
        await("renamed") { renamed.takeIf { it.exists() && !output.exists() } }
        assertEquals(renamed.absolutePath, tools.findViewById<TextView>(R.id.tv_file_path)!!.text.toString())
    }

    @Test
    fun quotaDialogShowsOnceTheDaysFreeUsesAreSpent() {
        // The key is "count_" plus today's date in yyyyMMdd form, stored in the usage_counter
        // preferences. A value of 2 marks two of today's uses as spent, so one run completes and
        // the next is expected to show the quota dialog.
        val today = "count_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        context.getSharedPreferences("usage_counter", Context.MODE_PRIVATE).edit().putInt(today, 2).commit()
        result(protect(pdf("first.pdf"), "pw")) // the third free use of the day
        val tools = protect(pdf("second.pdf"), "pw")
        val quota = await("quota dialog") {
            // The dialog is looked for among the child fragments of the activity's fragments.
            tools.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it is DialogFragment }
        }
        assertEquals(context.getString(R.string.text_out_of_quota), views(quota.requireView()).filterIsInstance<TextView>().first { it.id == R.id.tvTitle }.text.toString())
    }
}
