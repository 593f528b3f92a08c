package app.files;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The screen settings of the drawer: keep the screen on while a document is open, and the app's
 * night mode.
 */
public final class ScreenPrefs {
    private static final String KEY_KEEP_SCREEN_ON = "KEEP_SCREEN_ON";

    private ScreenPrefs() {
    }

    public static boolean isKeepScreenOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean keepScreenOn) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_KEEP_SCREEN_ON, keepScreenOn).apply();
    }

    public static boolean isNightMode(Context context) {
        return NightModeManager.isNightMode();
    }
}
