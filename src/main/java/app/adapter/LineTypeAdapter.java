/*
 * Dash-pattern rows for the shared selectable list. Each bind draws the pattern as a
 * DottedLineView2 in the row's preview frame, and a tap passes the row's position and its float[]
 * pattern to Callback.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.artifex.sonui.editor.widget.DottedLineView2;

import pdfreader.pdfviewer.tool.docreader.R;

/** The dash patterns, each row drawing its pattern. */
public class LineTypeAdapter extends SelectableAdapter<float[], LineTypeAdapter.Callback> {
    public LineTypeAdapter(float[][] patterns, Callback callback) {
        super(patterns, callback);
    }

    @Override
    protected void bind(Holder holder, float[] pattern) {
        // The row layout also carries a text view used by text lists, so it is blanked here.
        holder.text.setText("");
        // Holders are recycled, so the previous row's line is removed first. Otherwise lines would
        // pile up in the frame.
        holder.preview.removeAllViews();
        DottedLineView2 line = new DottedLineView2(holder.itemView.getContext());
        line.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.remove_ads_color));
        line.setPattern(pattern);
        // The height of 6 is in pixels, because LayoutParams sizes are pixels.
        holder.preview.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
    }

    @Override
    protected void onItemSelected(int position, float[] pattern) {
        // The listener may be null, and then a tap only moves the mark.
        if (listener != null) listener.onSelected(position, pattern);
    }

    public interface Callback {
        void onSelected(int position, float[] pattern);
    }
}
