/*
 * Schedules one repeating daily alarm for each notification type and decodes bitmaps from
 * resources. All the alarms go through the same AlarmManager, and each type keeps its own
 * PendingIntent.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pdfreader.pdfviewer.tool.docreader.receiver.DailyNotificationReceiver;
import pdfreader.pdfviewer.tool.docreader.receiver.DailyNotificationType;

/**
 * The daily reading notifications: one repeating alarm per DailyNotificationType, each an explicit
 * ACTION_DAILY_NOTIFICATION broadcast to DailyNotificationReceiver with the type's ordinal in
 * "type".
 */
public final class DailyNotificationUtils {
    public static void scheduleDailyNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        for (DailyNotificationType type : DailyNotificationType.values()) {
            Intent intent = new Intent(context, DailyNotificationReceiver.class)
                    .setAction("ACTION_DAILY_NOTIFICATION")
                    .putExtra("type", type.ordinal());
            // The request code is the type's ordinal, so each type has a PendingIntent of its own.
            // FLAG_UPDATE_CURRENT refreshes the extras when scheduling runs again, and
            // FLAG_IMMUTABLE stops receivers from altering the intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The first trigger comes from the type's nextCalendar(true), and the alarm then
            // repeats every day. Setting it again with the same PendingIntent replaces the earlier
            // alarm instead of adding another.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, type.nextCalendar(true).getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /** Null when the resource is not a bitmap. */
    public static Bitmap loadBitmap(Context context, int drawableRes) {
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }
}
