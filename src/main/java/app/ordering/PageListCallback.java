package app.ordering;

import android.graphics.Bitmap;

import im.Unit;

import java.util.List;

import vm.Function1;

import wm.Intrinsics;
import wm.Lambda;

/**
 * Passes the rendered page bitmaps from the split tool to showPages, which creates the adapter on
 * the first call and refreshes it on later ones.
 */
public final class PageListCallback extends Lambda implements Function1 {
    public final OrderingSplitFragment $tmp0;

    public PageListCallback(OrderingSplitFragment orderingSplitFragment) {
        super(1);
        this.$tmp0 = orderingSplitFragment;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((List) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(List<Bitmap> items) {
        Intrinsics.g(items, "items");
        OrderingSplitFragment.access$showPages(this.$tmp0, items);
    }
}
