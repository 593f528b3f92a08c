/*
 * Drives the drawer and settings buttons of MainActivity under Robolectric and checks their
 * effects through shadows. It covers night mode, the keep-screen-on flag, language, feedback mail,
 * rating, sharing and the premium screen. home() grants storage and builds a fresh, resumed
 * MainActivity on every call, so several tests build a second one to check that a setting
 * persists. Each click is followed by idling the main looper. Started activities are read from the
 * shadow's queue of started intents instead of being launched.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.billing.PremiumManager
import app.files.NightModeManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.PremiumActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.SelectLanguageActivity
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DrawerSettingsTest {
    private fun home(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Adds an external volume so the storage check sees one alongside the granted permission.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage")
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * !! throws if the view is missing; idle then runs what the click posted.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    /** The chooser's wrapped intent, or the intent itself. */
    private fun inner(intent: Intent): Intent =
        intent.getParcelableExtra(Intent.EXTRA_INTENT) ?: intent

    @Test
    fun darkModeTurnsOnAndIsAppliedAgainAtStart() {
        // Starts from day mode so the single tap must end in night mode.
        NightModeManager.setNightMode(false)
        NightModeManager.applyNightMode()
        val main = home().get()
        main.click(R.id.btn_theme)
        assertTrue(NightModeManager.isNightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Clearing the default mode and running Application.onCreate again stands for a new
        // process. The new activity must still be in night mode, so the saved choice has to be
        // applied at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) // a new process
        RuntimeEnvironment.getApplication().onCreate()
        val restarted = home().get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, restarted.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun keepScreenOnSetsTheWindowFlag() {
        val main = home().get()
        main.click(R.id.btn_keep_screen_on)
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // A second MainActivity also gets the flag, so the choice is stored, not only set on the
        // first window.
        val again = home().get()
        assertTrue(again.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun anotherLanguageRecreatesHomeInThatLocale() {
        val controller = home()
        controller.get().click(R.id.btn_menu_language)
        // The request is only read, not run; the language screen is then built from its intent.
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(SelectLanguageActivity::class.java.name, request.intent.component!!.className)

        val language = Robolectric.buildActivity(SelectLanguageActivity::class.java, request.intent).setup().get()
        val list = language.findViewById<RecyclerView>(R.id.recycler_view)!!
        // measure with 0, an UNSPECIFIED spec, and an explicit 1080x1920 layout make the list bind
        // rows. findViewHolderForAdapterPosition returns null for positions not laid out.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // France
        language.findViewById<View>(R.id.btn_done)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(language).resultCode)

        // Hands the RESULT_OK the language screen set back to home, as the system would.
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        // Locale("fr").language is "fr".
        assertEquals(Locale("fr").language, controller.get().resources.configuration.locales[0].language)
    }

    @Test
    fun feedbackMailCarriesReasonAndScreenshot() {
        val main = home().get()
        main.click(R.id.btn_menu_feedback)
        // The feedback form is a DialogFragment; requireView gives its root.
        val dialog = main.supportFragmentManager.fragments.first { it is androidx.fragment.app.DialogFragment }.requireView()
        dialog.findViewById<EditText>(R.id.edt_dialog_rate_feedback_title)!!.setText("It is slow")
        val reasons = dialog.findViewById<ChipGroup>(R.id.chip_reason_group)!!
        (0 until reasons.childCount).map { reasons.getChildAt(it) as Chip }.first { it.text == "Slow" }.performClick()
        dialog.findViewById<View>(R.id.fabAdd)!!.performClick()
        // The add button opens a second dialog whose gallery button starts a picker for result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_gallery)!!.performClick()
        idle()
        val pick = shadowOf(main).nextStartedActivityForResult
        // The Uri the picker returns must come back unchanged as the mail's only attachment.
        val screenshot = Uri.parse("content://media/external/images/media/7")
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(screenshot))
        idle()
        dialog.findViewById<View>(R.id.btn_dialog_feedback_send)!!.performClick()

        val mail = inner(shadowOf(main).nextStartedActivity)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Slow"))
        assertEquals(listOf(screenshot), mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        // The first recipient must be the app's feedback address resource.
        assertEquals(main.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }

    @Test
    fun highRatingOpensTheStoreAndLowRatingFeedback() {
        val main = home().get()
        main.click(R.id.btn_menu_rate)
        val stars = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.rate_star_view)!!
        // Index 4 is the fifth star, and a top rating starts a VIEW intent whose link ends in id=
        // and the package name.
        stars.getChildAt(4).performClick()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.data.toString().endsWith("id=" + main.packageName))

        main.click(R.id.btn_menu_rate)
        // Index 1 is the second star, and a low rating opens the rate feedback dialog instead.
        ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.rate_star_view)!!.getChildAt(1).performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is app.dialog2.RateFeedbackDialog })
    }

    @Test
    fun shareAppSendsText() {
        val main = home().get()
        main.click(R.id.btn_menu_share)
        val share = inner(shadowOf(main).nextStartedActivity)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(main.packageName))
    }

    @Test
    fun premiumBuyLeavesTheAppUnpaid() {
        val main = home().get()
        main.click(R.id.btn_premium)
        val premium = Robolectric.buildActivity(PremiumActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(premium.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount > 0)
        premium.findViewById<View>(R.id.btn_buy)!!.performClick()
        idle()
        // A buy tap does not make the app premium, and a freshly built home still shows the
        // premium button.
        assertFalse(PremiumManager.isPremium())
        assertEquals(View.VISIBLE, home().get().findViewById<View>(R.id.btn_premium)!!.visibility)
    }
}
