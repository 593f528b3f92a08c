/*
 * Finds the imageIcon view inside one list row for FormatViewHolder's Lazy. It returns null if the
 * row has no view with that id.
 */
package app.convertformat;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.R;

public final class ImageIconLookup extends Lambda<ImageView>
        implements Function0<ImageView> {

    private final View itemView;

    public ImageIconLookup(View itemViewParam) {
        super(0);
        this.itemView = itemViewParam;
    }

    @Override
    public final ImageView invoke() {
        return itemView.findViewById(R.id.imageIcon);
    }
}
