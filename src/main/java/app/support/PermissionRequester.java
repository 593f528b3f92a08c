package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Camera permission: runs the action when it is granted, else asks for it under requestCode. */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(Activity activity, int requestCode, Function0<Unit> onGranted) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }
}
