/*
 * Shows a list of dash patterns with a preview line and sets the document selection's line type to
 * the tapped one. List positions and document line type numbers differ, so styleIndices maps row i
 * to the type written for dashPatterns[i], and positionOfLineType maps a type back to its row when
 * the dialog opens.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.widget.DottedLineView2;

import app.adapter.LineTypeAdapter;
import app.adapter.SelectableAdapter;
import androidx.core.content.ContextCompat;

import pdfreader.pdfviewer.tool.docreader.R;

public class LineTypeDialog extends BaseDialog {
    /**
     * Entry i is the document line type for row i, so this array stays the same length as
     * dashPatterns.
     */
    public final int[] styleIndices = {0, 2, 5, 1, 6, 7, 3, 8, 9, 4, 10};

    public final float[][] dashPatterns = {
        {1, 0}, {1, 1}, {1, 3}, {3, 1}, {4, 3}, {8, 3}, {3, 1, 1, 1}, {4, 3, 1, 3}, {8, 3, 1, 3}, {3, 1, 1, 1, 1, 1},
        {8, 3, 1, 3, 1, 3}};

    public DismissListener listener;

    public LineTypeDialog(@NonNull Context context, SODoc doc, DismissListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_line_type);

        this.listener = listener;

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        setupList(doc);
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * The preview is updated even without a document; the line type is written only when doc is
     * non-null.
     */
    private void applyPattern(DottedLineView2 dottedLineView, SODoc doc, int position, float[] pattern) {
        dottedLineView.setPattern(pattern);
        if (doc != null) {
            doc.setSelectionLineType(styleIndices[position]);
        }
    }

    // Maps a document line type back to its position in the list.
    private int positionOfLineType(int lineType) {
        for (int i = 0; i < styleIndices.length; i++) {
            if (styleIndices[i] == lineType) {
                return i;
            }
        }
        // Each type from 0 to 10 appears once above, so type 5 gives row 2; any other value is
        // returned unchanged.
        return lineType;
    }

    public final void setupList(SODoc doc) {
        DottedLineView2         dottedLineView = findViewById(R.id.vColor);

        dottedLineView.setColor(ContextCompat.getColor(getContext(), R.color.remove_ads_color));

        SelectableAdapter adapter = new LineTypeAdapter(dashPatterns, (position, pattern) -> applyPattern(dottedLineView, doc, position, pattern));
        // Without a document the preview keeps its layout pattern and no row is marked as
        // selected.
        if (doc != null) {
            int selected = positionOfLineType(doc.getSelectionLineType());
            dottedLineView.setPattern(dashPatterns[selected]);
            adapter.setSelectedIndex(selected);
        }

        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
