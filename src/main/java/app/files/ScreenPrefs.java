package app.files;

import android.content.Context;
import androidx.preference.PreferenceManager;

/** The "keep screen on" setting of the drawer. */
public final class ScreenPrefs {
    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";

    private ScreenPrefs() {
    }

    public static boolean isKeepScreenOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean keepOn) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_KEEP_SCREEN_ON, keepOn).apply();
    }
}
