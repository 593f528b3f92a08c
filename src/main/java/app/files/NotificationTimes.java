/*
 * Keeps one timestamp in private preferences; getLastTime returns 0 until setLastTime has run, and
 * apply() writes to disk in the background.
 */
package app.files;

import android.content.Context;

/**
 * When the last screen-on reminder went out.
 */
public final class NotificationTimes {
    private static final String KEY_LAST_TIME = "last_time";

    public static long getLastTime(Context context) {
        return context.getSharedPreferences("notification_times", Context.MODE_PRIVATE).getLong(KEY_LAST_TIME, 0L);
    }

    public static void setLastTime(Context context, long time) {
        context.getSharedPreferences("notification_times", Context.MODE_PRIVATE).edit().putLong(KEY_LAST_TIME, time).apply();
    }
}
