/*
 * Checks the reminders posted when the phone is unlocked, with a remote-config shadow switching
 * them on. The first test opens a three-page PDF in the viewer and leaves it, then waits until the
 * repository records it as the recent document. Each test then starts WorkManager and the
 * FileJobServiceBelow24 service, broadcasts a user-present intent and waits for a notification
 * with a given title. The second test moves the default time zone so that the local hour is 14.
 * Teardown restores the static switch, the time zone and HomeScreen state, and drops the
 * WorkManager singletons, since each of these outlives a single test.
 */
package pdfreader.pdfviewer.tool.docreader.task

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/** The unlock reminder: unlocking the phone after leaving a document unfinished posts a reminder for it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnlockReminderTest.ReminderSwitchedOn::class], instrumentedPackages = ["com.google.firebase.remoteconfig"])
class UnlockReminderTest {
    /** The remote switch of this reminder, off by default, as the console turns it on (and the regular one when [regular]). */
    @Implements(FirebaseRemoteConfig::class)
    class ReminderSwitchedOn {
        /**
         * Every key but the two named ones reads as "", so only the recent-file switch is on
         * unless regular is set.
         */
        @Implementation
        fun getString(key: String) =
            if (key == "show_recent_file_noti_when_screen_on" || (regular && key == "show_regular_noti_when_screen_on")) "true" else ""

        /**
         * regular is static and shared by all tests, which is why tearDown sets it back to false.
         */
        companion object { var regular = false }
    }

    /**
     * The zone is captured when the test instance is created, before any test changes it, so
     * tearDown can restore it.
     */
    private val zone = TimeZone.getDefault()

    @After fun tearDown() {
        ReminderSwitchedOn.regular = false
        TimeZone.setDefault(zone)
        HomeScreen.clear()
        // WorkManager is a process singleton bound to this test's application; the next test starts it anew
        WorkManagerImpl.setDelegate(null)
        // The cached default instance is a private static field, so it is cleared through
        // reflection to force a fresh WorkManager on the next start.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun unlockAfterLeavingADocumentUnfinishedPostsItsReminder() {
        val app = RuntimeEnvironment.getApplication()
        HomeScreen.grantStorage(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val pdf = ToolFlow.pdf("report.pdf", "one", "two", "three")
        Robolectric.buildActivity(ViewEditorActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)))
            .setup().pause().stop().destroy() // read page 1 of 3, then left
        // The test waits until the repository's recent document is this file's path; only then
        // does leaving the document count as unfinished.
        await("unfinished document kept") { StorageRepository.getRecentDocument().takeIf { it.filePath == pdf.absolutePath } }

        WorkManagerInitializer().create(app) // what the manifest's androidx-startup provider does at start
        // The service is created before the unlock broadcast is sent, and the reminder is waited
        // for rather than read at once.
        val service = Robolectric.buildService(FileJobServiceBelow24::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val reminder = await("unlock reminder", { notifications.allNotifications }) {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.text_unread_notify_title) }
        }
        // The body is the recent-file string formatted with the document's name.
        assertEquals(app.getString(R.string.daily_notification_desc_last_recent, "report.pdf"), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        service.destroy()
    }

    @Test
    fun unlockWithNoDocumentLeftOpenPostsTheRegularReminder() {
        val app = RuntimeEnvironment.getApplication()
        HomeScreen.grantStorage(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        ReminderSwitchedOn.regular = true
        val utcHour = LocalTime.now(ZoneOffset.UTC).hour // a zone where it is now 14:xx, inside the regular hours
        // The offset gives a local hour of 14 for any UTC hour. For UTC 3, (14-3+36)%24-12 = 11,
        // and 3+11 = 14. For UTC 20, (30%24)-12 = -6, and 20-6 = 14. The +36 keeps the operand
        // positive, so offsets stay within -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((14 - utcHour + 36) % 24 - 12)))

        WorkManagerInitializer().create(app)
        val service = Robolectric.buildService(FileJobServiceBelow24::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Each notification is rendered as "title: text"; the list serves both as the await's
        // progress report and as the failure message.
        val posted = { notifications.allNotifications.map { "${it.extras.getString(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" } }
        await("regular reminder", posted) {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.text_unlock_screen_notify_title) }
        }
        // With no document left open, no notification may carry the unread-document title.
        assertFalse(posted().toString(), posted().any { it.startsWith(app.getString(R.string.text_unread_notify_title)) })
        service.destroy()
    }
}
