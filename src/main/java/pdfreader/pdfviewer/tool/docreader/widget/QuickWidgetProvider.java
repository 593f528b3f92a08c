/*
 * An app-widget provider that keeps its widget ids in WidgetPrefs as strings and redraws each
 * widget through WidgetUpdater. onUpdate merges the incoming ids into the stored set before
 * redrawing. onDeleted removes the deleted ids and clears the store when none remain. Companion
 * maps a click action string to an event name. The action constants are built from the package
 * name of the MainApp.g() context when the class loads.
 */
package pdfreader.pdfviewer.tool.docreader.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.artifex.sonui.MainApp;

import app.files.WidgetPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import qt.WidgetUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public final class QuickWidgetProvider extends AppWidgetProvider {
    public final static Companion companion = new Companion(null);
    public static final class Companion {
        /**
         * Matches the action against the constants in order. For example, searchAction gives
         * "widget_click_search". Any action that matches none of the first four, toolsAction
         * included, gives "widget_click_tools".
         */
        public String getClickEventName(String action) {
            Intrinsics.checkNotNullParameter(action, "action");
            String clickName = Intrinsics.areEqual(action, QuickWidgetProvider.searchAction) ? "search" : (Intrinsics.areEqual(action, QuickWidgetProvider.homeAction) ? "home" : (Intrinsics.areEqual(action, QuickWidgetProvider.recentAction) ? "recent" : (Intrinsics.areEqual(action, QuickWidgetProvider.bookmarkAction) ? "bookmark" : "tools")));

            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format = "widget_click_%s";
            Object[] args = new Object[]{clickName};
            String eventName = String.format(format, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(eventName, "format(format, *args)");
            return eventName;
        }

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Evaluated once at class initialization, so MainApp.g() must already return a context before
     * this class is first used.
     */
    public static final String searchAction = MainApp.g().getPackageName() + ".actionSearch";
    public static final String homeAction = MainApp.g().getPackageName() + ".actionHome";
    public static final String recentAction = MainApp.g().getPackageName() + ".actionRecent";
    public static final String bookmarkAction = MainApp.g().getPackageName() + ".actionBookmark";
    public static final String toolsAction = MainApp.g().getPackageName() + ".actionTools";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // Lưu tất cả widgetId đã thêm
        Collection widgetIdStrings = new HashSet(WidgetPrefs.getWidgetIds(context));
        for (int id : appWidgetIds) {
            widgetIdStrings.add(String.valueOf(id));
        }
        // The ids passed to this update are saved together with those already stored.
        WidgetPrefs.saveWidgetIds(context, CollectionsKt.toList(widgetIdStrings));

        // Update từng widget
        int count = appWidgetIds.length;
        for (int i = 0; i < count; ++i) {
            int widgetId = appWidgetIds[i];
            // Each id passed in is redrawn; ids that were stored earlier but not passed to this
            // update are left as they are.
            WidgetUpdater.INSTANCE.updateWidget(context, widgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onDeleted(context, appWidgetIds);
        Set<String> sets = WidgetPrefs.getWidgetIds(context);
        Intrinsics.checkNotNullExpressionValue(sets, "sets");
        // Copied into a HashSet so that removeAll can change the copy instead of the set returned
        // by WidgetPrefs.
        HashSet set = CollectionsKt.toHashSet(sets);
        Collection widgetIdStrings = new ArrayList(appWidgetIds.length);

        for (int id : appWidgetIds) {
            widgetIdStrings.add(String.valueOf(id));
        }

        // Ids that were never stored are ignored. Stored {"3", "5"} with [5] deleted saves {"3"}.
        // With [3, 5] deleted the set is empty and the store is cleared.
        set.removeAll(CollectionsKt.toList((Iterable) widgetIdStrings));
        if (set.isEmpty()) {
            WidgetPrefs.clearWidgetIds(context);
        } else {
            WidgetPrefs.saveWidgetIds(context, set);
        }

    }
}
