package app.files;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** How many times the PDF tools were used today. */
public final class UsageCounter {
    private static String todayKey() {
        return "count_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getTodayCount(Context context) {
        return context.getSharedPreferences("usage_counter", Context.MODE_PRIVATE).getInt(todayKey(), 0);
    }

    /** Counts one finished tool run for today. */
    public static void increment(Context context) {
        context.getSharedPreferences("usage_counter", Context.MODE_PRIVATE).edit().putInt(todayKey(), getTodayCount(context) + 1).apply();
    }
}
