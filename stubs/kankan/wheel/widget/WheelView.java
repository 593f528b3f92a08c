/*
 * Wraps the platform NumberPicker, which shows the adapter's texts; touch-scroll and idle states
 * reach the listeners as start and finish.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for android-wheel's WheelView (the library is not served): the platform's NumberPicker showing the
 * adapter's texts; when a scroll comes to rest the scrolling listeners hear of it.
 */
public class WheelView extends FrameLayout {
    private final NumberPicker picker;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        picker.setOnScrollListener((view, state) -> {
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                if (state == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    listener.onScrollingFinished(this);
                } else if (state == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    listener.onScrollingStarted(this);
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = String.valueOf(adapter.getItemText(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
        // Below API 29 this stub ignores the adapter's text size and colour, unlike the library,
        // which styles item texts on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(adapter.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
            picker.setTextColor(adapter.getTextColor());
        }
    }

    /** Makes the wheel tall enough for {@code count} rows of 40dp. */
    public void setVisibleItems(int count) {
        picker.setMinimumHeight((int) (count * 40 * getResources().getDisplayMetrics().density));
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return picker.getValue();
    }

    public void setCurrentItem(int index) {
        picker.setValue(index);
    }
}
