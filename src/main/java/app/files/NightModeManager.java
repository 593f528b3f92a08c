/*
 * Keeps the app's night-mode flag in a static field, backed by the NIGHT_MODE key in the default
 * shared preferences.
 */
package app.files;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.artifex.sonui.MainApp;

public final class NightModeManager {
    public static final NightModeManager INSTANCE = new NightModeManager();
    /**
     * Read once when the class loads; it defaults to true when the key has never been written.
     */
    public static boolean nightMode = PreferenceManager.getDefaultSharedPreferences(MainApp.g()).getBoolean("NIGHT_MODE", true);

    public NightModeManager() {
    }

    public static void applyNightMode() {
        // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(isNightMode() ? 2 : 1);
    }

    public static void setNightMode(boolean nightMode2) {
        // The field changes before the write, so isNightMode reflects the new value at once.
        // Nothing is re-themed until applyNightMode is called.
        nightMode = nightMode2;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.g()).edit();
        editor.putBoolean("NIGHT_MODE", nightMode2);
        editor.apply();
    }

    public static boolean isNightMode() {
        return nightMode;
    }
}
