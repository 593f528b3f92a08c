/*
 * Finds the row's ImageView with id image in the item view it holds, and does so only when the
 * holder's lazy delegate first asks for it.
 */
package app.adapter2;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * Lookup run by the holder's lazy delegate.
 */
public final class ImageIconLookup extends Lambda<ImageView> implements Function0<ImageView> {
    public final View itemView;

        public ImageIconLookup(View view) {
            super(0);
            this.itemView = view;
        }

        @Override
        public final ImageView invoke() {
            // The cast fails if the view with this id is not an ImageView; a missing view yields
            // null, which the holder's getter then rejects.
            return (ImageView) this.itemView.findViewById(R.id.image);
        }
}
