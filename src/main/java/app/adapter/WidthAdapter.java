/*
 * Line-width rows for the shared selectable list. Each row shows "<width> pt" and a bar whose
 * pixel height grows with the width. A tap reports the position and width to Callback.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import pdfreader.pdfviewer.tool.docreader.R;

/** The line widths in points, each row with a bar of that thickness. */
public class WidthAdapter extends SelectableAdapter<Float, WidthAdapter.Callback> {
    public WidthAdapter(Float[] widths, Callback callback) {
        super(widths, callback);
    }

    @Override
    protected void bind(Holder holder, Float width) {
        // Float concatenation prints the decimal, so 2f reads "2.0 pt".
        holder.text.setText(width + " pt");
        holder.preview.removeAllViews();
        View bar = new View(holder.itemView.getContext());
        bar.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.remove_ads_color));
        // Height = width × 1.5, truncated, at least 1 px. For example, 4f gives 6, and 0.5f gives
        // 0.75, then 0, then 1.
        holder.preview.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (width * 3f / 2))));
    }

    @Override
    protected void onItemSelected(int position, Float width) {
        if (listener != null) listener.onWidthSelected(position, width);
    }

    public interface Callback {
        void onWidthSelected(int position, Float width);
    }
}
