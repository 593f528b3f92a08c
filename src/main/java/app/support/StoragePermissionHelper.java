package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.GuideGrantPermissionActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Helper class to manage storage permissions across different Android versions
 * Handles all files access on Android 11+ and runtime permissions on older versions
 */
public class StoragePermissionHelper {

    /**
     * Check if storage permission is granted based on Android version
     */
    public static boolean hasStoragePermission(Context context) {
        // On API 30 and above only "All files access" counts; a WRITE_EXTERNAL_STORAGE grant is
        // not consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ uses "All files access"
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 10 and below
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // Below Android 6.0 - granted at install time
        return true;
    }

    /**
     * Returns true when ActivityCompat.shouldShowRequestPermissionRationale returns true for WRITE_EXTERNAL_STORAGE. Below API 23 it always
     * returns false.
     */
    public static boolean shouldShowRationale(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return false;
    }

    /**
     * Request storage permission based on Android version
     *
     * @param requestCode The request code for permission result
     * @param activity The activity context
     * @return true if permission request was initiated, false if permission already granted
     */
    public static boolean requestStoragePermission(int requestCode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ - Need "All files access" permission
            if (!Environment.isExternalStorageManager()) {
                // The package name is fixed in this string, so the settings screen targets it even
                // if the application id differs.
                Uri uri = Uri.parse("package:pdfreader.pdfviewer.tool.docreader");
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                    // The guide is shown only after the settings intent starts. If starting it
                    // throws, the guide is skipped.
                    activity.startActivityForResult(intent, requestCode);

                    // Show a guide for granting the permission
                    GuideGrantPermissionActivity.Guide.Config data = new GuideGrantPermissionActivity.Guide.Config("file:///android_asset/image_guide_permission_access_file.png", R.string.text_access_file_permission, 0, Color.parseColor("#80000000"));
                    GuideGrantPermissionActivity.showGuide(activity, data);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Fallback to the app details screen. If this also throws, the exception
                    // leaves the method.
                    Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    activity.startActivityForResult(intent2, requestCode);
                }
                // Returns true even when only the fallback screen opened. The outcome arrives
                // through onActivityResult with requestCode.
                return true;
            }
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 10 and below - Runtime permissions
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The outcome arrives through onRequestPermissionsResult with requestCode.
                activity.requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        requestCode
                );
                return true;
            }
            return false;
        }
        // Below Android 6.0 - No runtime request needed
        return false;
    }

    /**
     * Check if read permission is granted or not required
     */
    public static boolean hasReadPermission(Context context) {
        // From API 31 this reports true without checking any permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Request read permission
     */
    public static void requestReadPermission(ActivityResultLauncher<String> activityResultLauncher) {
        // No version or grant check is made here, so the caller decides when to launch.
        activityResultLauncher.launch(
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
    }
}
