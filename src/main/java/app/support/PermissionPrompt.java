/*
 * Asks for the notification permission at most once, as a flag stored in preferences records, and
 * only where the permission exists and hasn't been granted yet.
 */
package app.support;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/** The notifications permission (Android 13 and later), asked once in the after-permission prompts. */
public final class PermissionPrompt {
    private PermissionPrompt() {
    }

    /** True when the request was shown now. */
    public static boolean showIfNeeded(FragmentActivity activity) {
        // Below API 33, notifications need no runtime permission, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences("permission_prompt", Context.MODE_PRIVATE);
        if (prefs.getBoolean("notification_asked", false)) {
            return false;
        }
        // The flag is stored before the request, so a denial or a dismissed dialog never brings
        // the request back.
        prefs.edit().putBoolean("notification_asked", true).apply();
        // The permission result comes back to the activity under request code 275.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 275);
        return true;
    }
}
