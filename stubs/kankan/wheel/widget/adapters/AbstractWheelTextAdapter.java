package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for android-wheel's text adapter (the library is not served): the items' texts and their style. */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private int textSize = 24;
    private int textColor = 0xFF101010;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
