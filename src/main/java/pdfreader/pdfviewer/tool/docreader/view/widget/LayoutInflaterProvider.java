/*
 * Kotlin Function0 that returns LayoutInflater.from for its stored Context; QRContentView wraps it
 * in LazyKt.lazy so the inflater is fetched once, on first use.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;

public final class LayoutInflaterProvider implements Function0<LayoutInflater> {
    public final Context context;

    public LayoutInflaterProvider(Context context) {
        this.context = context;
    }

    @Override
    public final LayoutInflater invoke() {
        return LayoutInflater.from(this.context);
    }
}
