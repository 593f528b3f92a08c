package pdfreader.pdfviewer.tool.docreader.task

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.work.WorkManagerInitializer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.await
import pdfreader.pdfviewer.tool.docreader.screens.activities.ViewEditorActivity
import pdfreader.pdfviewer.tool.docreader.service.FileJobServiceBelow24
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow

/** J36 the unlock reminder: unlocking the phone after leaving a document unfinished posts a reminder for it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnlockReminderTest.ReminderSwitchedOn::class], instrumentedPackages = ["com.google.firebase.remoteconfig"])
class UnlockReminderTest {
    /** The remote switch of this reminder, off by default, as the console turns it on. */
    @Implements(FirebaseRemoteConfig::class)
    class ReminderSwitchedOn {
        @Implementation
        fun getString(key: String) = if (key == "show_recent_file_noti_when_screen_on") "true" else ""
    }

    @After fun tearDown() = HomeScreen.clear()

    @Test
    fun unlockAfterLeavingADocumentUnfinishedPostsItsReminder() {
        val app = RuntimeEnvironment.getApplication()
        HomeScreen.grantStorage(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val pdf = ToolFlow.pdf("report.pdf", "one", "two", "three")
        Robolectric.buildActivity(ViewEditorActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)))
            .setup().pause().stop().destroy() // read page 1 of 3, then left
        await("unfinished document kept") { StorageRepository.getRecentDocument().takeIf { it.filePath == pdf.absolutePath } }

        WorkManagerInitializer().create(app) // what the manifest's androidx-startup provider does at start
        val service = Robolectric.buildService(FileJobServiceBelow24::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val reminder = await("unlock reminder", { notifications.allNotifications }) {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.text_unread_notify_title) }
        }
        assertEquals(app.getString(R.string.daily_notification_desc_last_recent, "report.pdf"), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        service.destroy()
    }
}
