/*
 * Adapts the fragment into a one-argument Kotlin function, so the split tool can hand back a list
 * of rendered page bitmaps, which are passed straight on to the fragment's page list.
 */
package app.solrimex;

import android.graphics.Bitmap;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PagesConsumer extends Lambda implements Function1 {
    final PdfContentSplitFragment fragment;

    PagesConsumer(PdfContentSplitFragment fragment) {
        // Arity one tells the Kotlin runtime this lambda takes a single argument.
        super(1);
        this.fragment = fragment;
    }

    public final void accept(final List<Bitmap> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        PdfContentSplitFragment.forwardPages(fragment, items);
    }

    @Override
    public Object invoke(Object items) {
        accept((List<Bitmap>) items);
        return Unit.INSTANCE;
    }

}
