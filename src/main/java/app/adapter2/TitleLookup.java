/*
 * Finds the row's TextView with id tvTitle in the item view it holds, once, when the holder's lazy
 * title delegate is first read.
 */
package app.adapter2;

import android.view.View;
import android.widget.TextView;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TitleLookup extends Lambda<TextView> implements Function0<TextView> {
    public final View itemView;

        public TitleLookup(View view) {
            super(0);
            this.itemView = view;
        }

        @Override
        public final TextView invoke() {
            // A null result, when the id is absent, is rejected by getTvTitle's not-null check.
            return (TextView) this.itemView.findViewById(R.id.tvTitle);
        }
}
