/*
 * A grid layout manager that refuses vertical scrolling; setData gives it one span per item, so
 * all items sit in one fixed row.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class BottomBarView$setData$1 extends GridLayoutManager {
    public BottomBarView$setData$1(Context context, int i) {
        super(context, i);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
