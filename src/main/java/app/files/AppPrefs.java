package app.files;

import android.content.Context;
import android.content.SharedPreferences;

import com.artifex.sonui.MainApp;

/** The app's small stored settings: shown-ad count for the "tired of ads" prompt. */
public final class AppPrefs {
    private static final String NAME = "app_prefs";
    /** After this many full-screen ads the premium prompt is offered. */
    private static final int TIRED_AD_COUNT = 3;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void onAdShown(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("ad_shown_count", prefs.getInt("ad_shown_count", 0) + 1).apply();
    }

    /** True once enough ads were shown since the last prompt; the count starts again then. */
    public static boolean shouldShowTiredAd() {
        SharedPreferences prefs = prefs(MainApp.g());
        if (prefs.getInt("ad_shown_count", 0) < TIRED_AD_COUNT) {
            return false;
        }
        prefs.edit().putInt("ad_shown_count", 0).apply();
        return true;
    }

    /** When the last after-permission prompt was shown (0 = never); the prompts wait 10 minutes after it. */
    public static long getAutoStartShowTime(Context context) {
        return prefs(context).getLong("auto_start_show_time", 0L);
    }

    public static void markPromptShown(Context context) {
        prefs(context).edit().putLong("auto_start_show_time", System.currentTimeMillis()).apply();
    }

    /** Whether the auto-start prompt is offered at all (on unless turned off). */
    public static boolean isAutoStartEnabled(Context context) {
        return prefs(context).getBoolean("auto_start_enabled", true);
    }

    /** Set when the file service needs no start from the prompt chain this time; the chain clears it. */
    public static boolean getServiceFlag(Context context) {
        return prefs(context).getBoolean("service_flag", false);
    }

    public static void setServiceFlag(Context context, boolean value) {
        prefs(context).edit().putBoolean("service_flag", value).apply();
    }
}
