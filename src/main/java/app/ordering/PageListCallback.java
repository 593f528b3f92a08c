/*
 * Receives the page bitmaps produced by the split tool and passes them to the fragment's
 * showPages, which creates or refreshes the page adapter.
 */
package app.ordering;

import android.graphics.Bitmap;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PageListCallback extends Lambda implements Function1 {
    public final OrderingSplitFragment $tmp0;

    public PageListCallback(OrderingSplitFragment orderingSplitFragment) {
        super(1);
        this.$tmp0 = orderingSplitFragment;
    }

    @Override
    public Object invoke(Object obj) {
        // The untyped entry point casts the argument to a list and returns Unit, as Function1
        // requires.
        invoke((List) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(List<Bitmap> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        OrderingSplitFragment.access$showPages(this.$tmp0, items);
    }
}
