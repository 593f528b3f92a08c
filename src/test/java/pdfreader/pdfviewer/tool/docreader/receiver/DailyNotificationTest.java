/*
 * Checks that a boot broadcast makes the app schedule three alarms, each repeating daily at 10, 20
 * and 22 o'clock. It then fires the 10 o'clock alarm and checks that it posts a notification with
 * the daily title whose tap opens the splash screen. Alarms already scheduled are cancelled first,
 * so only those set at boot are counted.
 */
package pdfreader.pdfviewer.tool.docreader.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;

/** The daily reading notifications: three alarms set again at boot; the 10:00 one posts the morning notification. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    @Test
    public void bootSchedulesThreeAlarmsAndTheMorningOnePostsANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) alarms.cancel(a.operation);
        // setPackage makes the broadcast explicit, so it reaches this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // The broadcast is delivered through the paused main looper, so it has to be idled before
        // the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> hours = new ArrayList<>();
        ShadowAlarmManager.ScheduledAlarm morning = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            // The hour is read in the default time zone; each alarm must also repeat every
            // INTERVAL_DAY.
            at.setTimeInMillis(a.getTriggerAtMs());
            hours.add(at.get(Calendar.HOUR_OF_DAY));
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            if (at.get(Calendar.HOUR_OF_DAY) == 10) morning = a;
        }
        // Natural order, so the check does not depend on the order the alarms were set in.
        hours.sort(null);
        assertEquals(List.of(10, 20, 22), hours);

        // Sends the alarm's PendingIntent as the alarm manager would when it goes off.
        morning.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification posted = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Notifications are matched by title, so others posted at the same time don't count.
            if (app.getString(R.string.daily_notification_title).equals(n.extras.getString(Notification.EXTRA_TITLE))) posted = n;
        }
        assertTrue("no morning notification in " + shadowOf(nm).getAllNotifications(), posted != null);
        // getSavedIntent is the intent wrapped in the PendingIntent that a tap would send.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
