/*
 * Defines the three daily notification kinds, each with a firing hour, title and description
 * string, and turns a kind into its next firing time. The receiver maps an intent's int extra to a
 * kind through fromType, whose index follows declaration order: 0 MORNING, 1
 * EVENING_LAST_RECENT_FILE, 2 EVENING_BEFORE_SLEEPING.
 */
package pdfreader.pdfviewer.tool.docreader.receiver;

import java.util.Calendar;

import kotlin.collections.ArraysKt;

import pdfreader.pdfviewer.tool.docreader.R;

public enum DailyNotificationType {
    MORNING(10, R.string.daily_notification_title, R.string.daily_notification_desc),
    EVENING_LAST_RECENT_FILE(20, R.string.text_unread_notify_title, R.string.daily_notification_desc_last_recent),
    EVENING_BEFORE_SLEEPING(22, R.string.daily_notification_title_evening, R.string.daily_notification_desc_evening);

    public static final Companion Companion = new Companion();

    public final int hour;
    public final int minute;
    /**
     * Kept in an int; 24 * 60 * 60 * 1000 = 86,400,000 fits well under Integer.MAX_VALUE.
     */
    public final int repeatIntervalMillis;
    public final int titleRes;
    public final int descRes;

    DailyNotificationType(int hour, int minute, int repeatIntervalMillis, int titleRes, int descRes) {
        this.hour = hour;
        this.minute = minute;
        this.repeatIntervalMillis = repeatIntervalMillis;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }

    // Minute 0, repeated every 24 hours
    DailyNotificationType(int hour, int titleRes, int descRes) {
        this(hour, 0, 24 * 60 * 60 * 1000, titleRes, descRes);
    }

    /**
     * Get next calendar for scheduling the notification.
     * If addMore24h is set and the time has already passed, it is moved on by the repeat interval.
     */
    public final Calendar nextCalendar(boolean addMore24h) {
        // Starts from the current date and time, then overwrites only the time of day, so the date
        // stays today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example for MORNING called at 14:30: today 10:00 is already past, so true returns
        // tomorrow 10:00 and false returns today 10:00.
        if (addMore24h) {
            // If the scheduled time has already passed, move it on by the repeat interval
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.MILLISECOND, repeatIntervalMillis);
            }
        }

        return calendar;
    }

    public final int getDescRes() {
        return descRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public static final class Companion {
        public Companion() {
        }

        public final DailyNotificationType fromType(int index) {
            DailyNotificationType type = ArraysKt.getOrNull(DailyNotificationType.values(), index);
            // Any index outside 0..2, such as -1 or 3, falls back to EVENING_BEFORE_SLEEPING
            // rather than throwing.
            return type == null ? DailyNotificationType.EVENING_BEFORE_SLEEPING : type;
        }
    }
}
