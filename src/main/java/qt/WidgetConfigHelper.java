package qt;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.files.WidgetPrefs;

/**
 * The configure step of the quick widget: which widget it is for, and finishing it.
 */
public final class WidgetConfigHelper {
    public static final WidgetConfigHelper INSTANCE = new WidgetConfigHelper();

    private WidgetConfigHelper() {
    }

    /** Started without a widget id (not by the launcher's configure or pin callback). */
    public boolean isWidgetPicker(Intent intent) {
        return getWidgetIdFromIntent(intent) == AppWidgetManager.INVALID_APPWIDGET_ID;
    }

    public List<Integer> getWidgetIds(Context context, Class<?> provider) {
        List<Integer> ids = new ArrayList<>();
        for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider))) {
            ids.add(id);
        }
        return ids;
    }

    public int getWidgetIdFromIntent(Intent intent) {
        return intent == null ? AppWidgetManager.INVALID_APPWIDGET_ID
                : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * Records the widget as added, draws it, and ends the configure step with RESULT_OK so the
     * launcher keeps it.
     */
    public void saveWidgetId(Activity activity, int widgetId) {
        Set<String> ids = WidgetPrefs.getWidgetIds(activity);
        ids.add(String.valueOf(widgetId));
        WidgetPrefs.saveWidgetIds(activity, ids);
        WidgetUpdater.INSTANCE.updateWidget(activity, widgetId);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        activity.finish();
    }
}
