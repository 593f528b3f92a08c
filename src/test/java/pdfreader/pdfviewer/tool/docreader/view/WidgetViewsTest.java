/*
 * Unit tests for four custom views, each built directly in a bare Robolectric Activity. Each test
 * drives a view by clicks or text and checks the result in two ways: the callbacks it fires,
 * recorded in order into a list, and the visibility or selection state of its children. The layout
 * helper gives a view a real phone-sized frame, because bar tabs and RecyclerView rows are only
 * laid out, and so clickable, after a measure and layout pass.
 */
package pdfreader.pdfviewer.tool.docreader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.widget.BottomBarView;
import pdfreader.pdfviewer.tool.docreader.view.widget.ColorsView;
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView;

@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {

    private static void layout(View view) {
        // Width is fixed at 1080 while height may be anything up to 1920. The view is then placed
        // at the height it asked for, as a phone screen would.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void searchBarReportsEachQueryAndItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView searchView = new SearchView(activity, null);
        activity.setContentView(searchView);
        List<String> events = new ArrayList<>();
        searchView.setCallback(new SearchView.SearchListener() {
            public void onShow() { events.add("show"); }
            public void onHide() { events.add("hide"); }
            public void onCloseClicked() { events.add("close"); }
            public void onSearchCleared() { events.add("cleared"); }
            public void onSearch(String search) { events.add("search:" + search); }
        });
        // Showing the bar produces the "show" event.
        searchView.showSearch();
        EditText edit = searchView.findViewById(R.id.edt_search);
        edit.setText("re");
        // Each text change gives its own search event with the full text so far, so the two
        // changes give two events in order.
        edit.setText("report");
        View close = searchView.findViewById(R.id.btnClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        // One close click must report "cleared" and then "close", in that order, and empty the
        // query; no "hide" event is expected.
        close.performClick();
        assertEquals(Arrays.asList("show", "search:re", "search:report", "cleared", "close"), events);
        assertEquals("", searchView.getSearch());
    }

    @Test
    public void bottomBarReportsTheTappedTabAndShowsItSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBarView bar = new BottomBarView(activity, null);
        activity.setContentView(bar);
        List<String> tapped = new ArrayList<>();
        bar.setData(Arrays.asList(
                new BottomBarView.Item<>("home", R.drawable.ic_bookmark, R.string.text_search),
                new BottomBarView.Item<>("tools", R.drawable.ic_bookmark, R.string.text_close)), id -> {
            tapped.add(id);
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        layout(bar);
        bar.getChildAt(1).performClick();
        // A second pass lays out any change the click made before the selection checks.
        layout(bar);
        assertEquals(Arrays.asList("tools"), tapped);
        assertTrue(bar.getChildAt(1).isSelected());
        // Selecting one tab must clear the other.
        assertFalse(bar.getChildAt(0).isSelected());
    }

    @Test
    public void stateViewSwitchesBetweenLoadingEmptyAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StateView stateView = new StateView(activity, null);
        // Both children are found right after construction, so the constructor already inflates
        // them.
        View loading = stateView.findViewById(R.id.loadingView);
        View empty = stateView.findViewById(R.id.emptyView);
        stateView.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        stateView.showEmpty();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // After hideAll, neither the loading view nor the empty view stays visible.
        stateView.hideAll(null);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void colorsViewReportsThePickedColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorsView colorsView = new ColorsView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(colorsView);
        activity.setContentView(root);
        List<String> picked = new ArrayList<>();
        colorsView.setListener(new ColorsView.ColorSelectListener() {
            public void onColorSelected(String color) { picked.add(color); }
            public void onNoneSelected() { picked.add("none"); }
        });
        // Lets queued main-thread work run before layout, so the colour list can create its rows.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        layout(root);
        RecyclerView recycler = colorsView.findViewById(R.id.recycler_colors);
        // Before any scrolling, child 2 of the RecyclerView is the row for colors[2].
        recycler.getChildAt(2).performClick();
        // Exactly one callback must fire, with the colour string rather than "none", and the view
        // must keep that colour as its selection.
        assertEquals(1, picked.size());
        assertEquals(colorsView.colors[2], picked.get(0));
        assertEquals(colorsView.colors[2], colorsView.getSelectedColor());
    }
}
