package app.support;

import android.app.Activity;

import app.files.PermissionHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Camera permission: runs the action when it is granted, else asks for it under requestCode. */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(Activity activity, int requestCode, Function0<Unit> onGranted) {
        PermissionHelper.INSTANCE.requestPermission(activity, requestCode, onGranted);
    }
}
