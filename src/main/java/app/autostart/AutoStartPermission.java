package app.autostart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The phone maker's "auto-start" setting (Xiaomi, Oppo, Vivo, Huawei, ...), without which the file service does
 * not come back after the app is closed. The system tells no app whether it is on, so it counts as granted once the
 * user was sent to it.
 */
public final class AutoStartPermission {
    public static final AutoStartPermission INSTANCE = new AutoStartPermission();

    private static final ComponentName[] SETTINGS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
    };

    private AutoStartPermission() {
    }

    private Intent findSettings(Context context) {
        for (ComponentName component : SETTINGS) {
            Intent intent = new Intent().setComponent(component);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
        }
        return null;
    }

    /** The device has an auto-start setting screen. */
    public boolean isAvailable(Context context) {
        return findSettings(context) != null;
    }

    public boolean isGranted(Context context) {
        return context.getSharedPreferences("auto_start", Context.MODE_PRIVATE).getBoolean("opened", false);
    }

    public void openSettings(Context context) {
        Intent intent = findSettings(context);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context.getSharedPreferences("auto_start", Context.MODE_PRIVATE).edit().putBoolean("opened", true).apply();
    }
}
