/*
 * Tests QuickWidgetProvider through Robolectric's ShadowAppWidgetManager. createWidget adds a
 * widget with the given layout, so its views can be clicked. The first test follows the search
 * button's intent into a real MainActivity. The second delivers a deletion broadcast and then
 * checks the set of ids kept in WidgetPrefs.
 */
package pdfreader.pdfviewer.tool.docreader.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pdfreader.pdfviewer.tool.docreader.Device.await;
import static pdfreader.pdfviewer.tool.docreader.Device.grant;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.files.WidgetPrefs;
import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity;

/** The quick widget: its search button opens the home screen with search open. */
@RunWith(RobolectricTestRunner.class)
public class QuickWidgetTest {

    @Test
    public void searchButtonOpensMainActivityWithSearchShown() throws Exception {
        grant();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(QuickWidgetProvider.class, R.layout.layout_quick_widget);
        // The click fires the intent attached to the button, and the application shadow records
        // the activity it starts.
        widgets.getViewFor(id).findViewById(R.id.btn_widget_search).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The action, and not the target class alone, is what tells MainActivity to open search.
        assertEquals(QuickWidgetProvider.searchAction, open.getAction());

        // MainActivity is started with the widget's intent, so it sees the search action on
        // launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        View search = main.findViewById(R.id.search_view);
        await("search shown", () -> search.findViewById(R.id.edt_search).isShown());
    }

    @Test
    public void removingTheSecondWidgetKeepsTheFirstKnown() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int first = widgets.createWidget(QuickWidgetProvider.class, R.layout.layout_quick_widget);
        int second = widgets.createWidget(QuickWidgetProvider.class, R.layout.layout_quick_widget);
        // the launcher removes the second one: the system tells the provider
        widgets.getAppWidgetProviderFor(second).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
        // Ids are kept as strings: with first 1 and second 2, the set must be exactly {"1"}.
        assertEquals(Collections.singleton(String.valueOf(first)), WidgetPrefs.getWidgetIds(app));
    }
}
