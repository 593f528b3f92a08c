/*
 * Keeps three values in the private "widget_prefs" file, and every method opens it through prefs.
 * The time and count default to 0, and an absent id set reads as empty. isWidgetAdded is derived
 * from the stored ids, so saveWidgetIds and clearWidgetIds decide what it returns.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * What the quick widget remembers: the ids of the placed widgets, and when and how often the
 * add-widget prompt was shown.
 */
public final class WidgetPrefs {
    private static final String KEY_SHOW_TIME = "show_time";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_WIDGET_IDS = "widget_ids";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
    }

    public static void saveShowTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_SHOW_TIME, time).apply();
    }

    public static long getShowTime(Context context) {
        return prefs(context).getLong(KEY_SHOW_TIME, 0L);
    }

    public static void incrementShowCount(Context context) {
        // Reads the current count through getShowCount and stores it plus one, so the first call
        // stores 1.
        prefs(context).edit().putInt(KEY_SHOW_COUNT, getShowCount(context) + 1).apply();
    }

    public static int getShowCount(Context context) {
        return prefs(context).getInt(KEY_SHOW_COUNT, 0);
    }

    public static boolean isWidgetAdded(Context context) {
        // True once at least one id is stored; after clearWidgetIds, or after saving an empty
        // collection, it is false.
        return !getWidgetIds(context).isEmpty();
    }

    public static void saveWidgetIds(Context context, Collection<String> ids) {
        // Copying into a HashSet drops duplicates; for example, ids a, b, a are stored as two.
        prefs(context).edit().putStringSet(KEY_WIDGET_IDS, new HashSet<>(ids)).apply();
    }

    /** A copy, so callers may change it. */
    public static Set<String> getWidgetIds(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_WIDGET_IDS, new HashSet<>()));
    }

    public static void clearWidgetIds(Context context) {
        // Removing the key makes getWidgetIds fall back to its empty default.
        prefs(context).edit().remove(KEY_WIDGET_IDS).apply();
    }
}
