package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for android-wheel's array adapter (the library is not served). */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null item gives "null" in this stub, unlike android-wheel, which throws.
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }
}
