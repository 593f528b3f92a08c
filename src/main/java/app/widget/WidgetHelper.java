package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.artifex.sonui.MainApp;

/**
 * Asks the launcher to place an app widget (Android 8 and later).
 */
public final class WidgetHelper {
    public static final WidgetHelper instance = new WidgetHelper();

    private WidgetHelper() {
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(MainApp.g()).isRequestPinAppWidgetSupported();
    }

    /**
     * Once the widget is placed, the launcher starts configActivity with the new widget's id added
     * as EXTRA_APPWIDGET_ID, so the intent has to stay mutable.
     */
    public void pinWidget(Context context, Class<?> configActivity, ComponentName provider) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent success = PendingIntent.getActivity(context, 0, new Intent(context, configActivity), flags);
        AppWidgetManager.getInstance(context).requestPinAppWidget(provider, null, success);
    }
}
