package pdfreader.pdfviewer.tool.docreader.screens

import android.Manifest
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.inDialog
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.launch

/** Once storage is granted, the prompts follow: the maker's auto-start setting first, then notifications. */
@RunWith(RobolectricTestRunner::class)
class AfterPermissionPromptsTest {
    @After fun tearDown() = HomeScreen.clear()

    @Test
    fun storageGrantLeadsToTheAutoStartPromptThenTheNotificationsRequest() {
        val app = RuntimeEnvironment.getApplication()
        // a phone whose maker has an auto-start setting (Xiaomi's)
        shadowOf(app.packageManager).addActivityIfNotPresent(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))
        HomeScreen.grantStorage(false)
        val controller = launch()
        val home = controller.get()
        inDialog<View>(R.id.btn_continue) // the storage permission dialog
        HomeScreen.grantStorage(true)
        controller.pause().resume() // back from the settings screen with the permission

        assertEquals(app.getString(R.string.permission_auto_start_title), inDialog<TextView>(R.id.tvTitle).text.toString())
        inDialog<View>(R.id.btn_cancel).performClick()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).lastRequestedPermission.requestedPermissions.single())
    }
}
