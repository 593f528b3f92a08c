/*
 * Builds the quick widget's layout with five buttons and sends it to the widget with the given id.
 * Each button gets a PendingIntent that starts MainActivity carrying its action string both as the
 * intent action and as the "action" extra. The singleton holds no state, so updateWidget can be
 * called again at any time to redraw a widget.
 */
package qt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity;
import pdfreader.pdfviewer.tool.docreader.widget.QuickWidgetProvider;

/**
 * Draws the quick widget: five buttons, each opening MainActivity with its action.
 */
public final class WidgetUpdater {
    public static final WidgetUpdater INSTANCE = new WidgetUpdater();

    private WidgetUpdater() {
    }

    public void updateWidget(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_quick_widget);
        // Each button has its own request code (1 to 5), so its PendingIntent stays separate even
        // if two actions were equal; without that, FLAG_UPDATE_CURRENT would overwrite the first
        // one's extras.
        views.setOnClickPendingIntent(R.id.btn_widget_search, actionIntent(context, QuickWidgetProvider.searchAction, 1));
        views.setOnClickPendingIntent(R.id.btn_widget_home, actionIntent(context, QuickWidgetProvider.homeAction, 2));
        views.setOnClickPendingIntent(R.id.btn_widget_recent, actionIntent(context, QuickWidgetProvider.recentAction, 3));
        views.setOnClickPendingIntent(R.id.btn_widget_bookmark, actionIntent(context, QuickWidgetProvider.bookmarkAction, 4));
        views.setOnClickPendingIntent(R.id.btn_widget_tools, actionIntent(context, QuickWidgetProvider.toolsAction, 5));
        // updateAppWidget replaces the whole view of this one widget id.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    /**
     * NEW_TASK is needed because a widget tap starts the activity from outside any activity.
     */
    private PendingIntent actionIntent(Context context, String action, int requestCode) {
        // MainActivity reads the action from the "action" extra.
        Intent intent = new Intent(context, MainActivity.class).setAction(action).putExtra("action", action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android 12 and later require a mutability flag; these intents are never changed after
        // creation.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
