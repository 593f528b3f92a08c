package utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small app-wide checks. */
public final class AppUtils {
    /** True the first time a guide is asked for, then false: the guide shows once. */
    public static boolean shouldShowGuide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_utils", Context.MODE_PRIVATE);
        boolean show = !prefs.getBoolean("guide_shown", false);
        if (show) {
            prefs.edit().putBoolean("guide_shown", true).apply();
        }
        return show;
    }
}
