/*
 * Shows a horizontal strip of page bitmaps numbered from 1 and highlights one selected item.
 * Tapping a row calls setSelectedPosition, which informs the listener and then notifies both the
 * old and new rows with SELECTION_PAYLOAD. The payload overload of onBindViewHolder recognises
 * that marker and only toggles the selected state, so the bitmap is not reloaded. Any other
 * notification goes through the full bind in bindPage.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.ImageLoader;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

public class HorizontalPageAdapter extends RecyclerView.Adapter<HorizontalPageAdapter.PageViewHolder> {
    public List<Bitmap> pages;
    /**
     * Starts at 0, so the first page is highlighted before any tap.
     */
    public int selectedPosition = 0;
    public final String SELECTION_PAYLOAD = "PAY_SELECTION";
    public OnPageSelectListener listener;

    public HorizontalPageAdapter(List<Bitmap> pages, OnPageSelectListener listener) {
        this.pages = pages;
        this.listener = listener;
    }

    public void setPages(List<Bitmap> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_page, parent, false);
        return new PageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        bindPage(holder, position);
    }

    public final void bindPage(PageViewHolder holder, int position) {
        // Full bind path: loads the bitmap, shows the 1-based page number and sets the selected
        // state.
        ImageLoader.loadImageWithView(pages.get(position), holder.imageView);
        holder.textView.setText(String.valueOf(position + 1));
        holder.itemView.setSelected(selectedPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position, @NonNull List<Object> payload) {
        // If any payload entry matches SELECTION_PAYLOAD, ignoring case, only the selection is
        // refreshed. An empty payload list keeps fullUpdate true and forces a complete rebind.
        boolean fullUpdate = true;
        for (final Object object : payload) {
            if (object != null && SELECTION_PAYLOAD.equalsIgnoreCase(object.toString())) {
                fullUpdate = false;
                break;
            }
        }
        if (fullUpdate) {
            // RecyclerView's default payload overload forwards to the two-argument
            // onBindViewHolder, which leads to bindPage.
            super.onBindViewHolder(holder, position, payload);
        } else {
            // Uses the holder's current adapter position rather than the bound position argument.
            holder.itemView.setSelected(selectedPosition == holder.getAbsoluteAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public void setSelectedPosition(int position) {
        // Re-selecting the current page does nothing: no listener call and no redraw.
        if (selectedPosition == position) return;
        if (listener != null) {
            // The listener is told before the field changes, so during the callback
            // selectedPosition still holds the old value.
            listener.onPageSelected(position);
        }
        int prevPosition = selectedPosition;
        this.selectedPosition = position;
        // Example: moving the selection from 2 to 5 notifies rows 2 and 5 with the payload. Only
        // those two rows rebind, and each compares itself against the new selectedPosition.
        notifyItemChanged(prevPosition, SELECTION_PAYLOAD);
        notifyItemChanged(this.selectedPosition, SELECTION_PAYLOAD);
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;

        public PageViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.textView = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(view -> {
                // The position is read at tap time, so the row that is selected is the one the
                // holder shows now, not the one it was first bound to.
                int index = getAbsoluteAdapterPosition();
                setSelectedPosition(index);

            });
        }

    }

    public interface OnPageSelectListener {
        void onPageSelected(int index);
    }
}
