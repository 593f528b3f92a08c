/*
 * A ViewPager whose swipe paging can be switched off through setUserInputEnabled. While
 * swipeEnabled is false, both touch hooks return false without calling super, so drags never page
 * and touches are left to the children.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class ControlSwipedViewpager extends ViewPager {
    public boolean swipeEnabled;

    public ControlSwipedViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.swipeEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    public final void setUserInputEnabled(boolean enable) {
        this.swipeEnabled = enable;
    }
}
