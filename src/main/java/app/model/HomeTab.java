/*
 * Bottom-bar tabs of the home screen. Each tab carries an icon selector, a label and a screen
 * title resource, and the Companion turns every tab into a BottomBarView item.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.widget.BottomBarView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum HomeTab {
    /**
     * ALL and BOOKMARK have a title different from their label; RECENT and TOOLS use one string
     * for both.
     */
    ALL(R.drawable.ic_home_tab_selector, R.string.home, R.string.app_name_2),
    RECENT(R.drawable.ic_recent_tab_selector, R.string.recent_tab, R.string.recent_tab),
    BOOKMARK(R.drawable.ic_favorite_tab_selector, R.string.favorite, R.string.book_mark_tab),
    TOOLS(R.drawable.ic_tools_tab_selector, R.string.text_tools, R.string.text_tools);

    public final int iconRes;
    public final int labelRes;
    public final int titleRes;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        /**
         * Builds one item per constant in declaration order, passing the tab itself as the item's
         * value along with its icon and label. titleRes is not part of the item, and reordering
         * the constants reorders the bar.
         */
        public final List<BottomBarView.Item<HomeTab>> getTabItems() {
            HomeTab[] tabs = HomeTab.values();
            List<BottomBarView.Item<HomeTab>> items = new ArrayList<>(tabs.length);
            for (HomeTab tab : tabs) {
                items.add(new BottomBarView.Item<>(tab, tab.getIconRes(), tab.getLabelRes()));
            }
            return items;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    HomeTab(int iconRes, int labelRes, int titleRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.titleRes = titleRes;
    }

    public static final HomeTab[] getAll() {
        return new HomeTab[]{ALL, RECENT, BOOKMARK, TOOLS};
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
