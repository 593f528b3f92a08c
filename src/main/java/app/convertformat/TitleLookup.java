/*
 * Finds the tvTitle view inside one list row for FormatViewHolder's Lazy. It returns null if the
 * row has no view with that id.
 */
package app.convertformat;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.R;

public final class TitleLookup extends Lambda<TextView>
        implements Function0<TextView> {

    private final View itemView;

    public TitleLookup(View itemViewParam) {
        super(0);
        this.itemView = itemViewParam;
    }

    @Override
    public final TextView invoke() {
        return itemView.findViewById(R.id.tvTitle);
    }
}
