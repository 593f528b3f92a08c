/*
 * Shows page bitmaps with 1-based numbers and a checkbox for each page. The items are copied at
 * construction, and the multi-select flag and selection listener are handed to SelectableAdapter.
 * onBindViewHolder runs the base bind first and then loads the image and page number. bindItem
 * maps the base class's selection state onto the checkbox.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ads.SelectableAdapter;

import app.support.ImageLoader;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

public class SplitPageAdapter
        extends SelectableAdapter<Bitmap, SplitPageAdapter.SplitPageViewHolder> {

    public SplitPageAdapter(
            List<Bitmap> items,
            final boolean multiSelect,
            final SelectionListener<Bitmap> onSelectChanged
    ) {
        // The copy keeps the adapter's list separate from the caller's.
        super(kotlin.collections.CollectionsKt.toMutableList(items), multiSelect, onSelectChanged);

    }

    @Override
    public void onBindViewHolder(SplitPageViewHolder viewHolder, int position) {
        // The base bind runs first, so any selection-related binding it performs happens before
        // this page's content is set.
        super.onBindViewHolder(viewHolder, position);

        final Bitmap data = getItems().get(position);

        ImageLoader.loadImageWithView(data, viewHolder.getImage());

        // The label is 1-based: position 0 shows "1".
        viewHolder.getIndexView().setText(String.valueOf(position + 1));
    }

    @Override
    public SplitPageViewHolder createViewHolder(
            LayoutInflater inflater,
            ViewGroup parent,
            int viewType
    ) {
        final View view = inflater.inflate(R.layout.item_split_page, parent, false);
        return new SplitPageViewHolder(view);
    }

    @Override
    public void bindItem(SplitPageViewHolder viewHolder, int position) {
        // Selection is checked with the bitmap item itself, not its position. The checkbox
        // therefore follows the item even if positions change.
        viewHolder.getCheckBox().setChecked(isSelected(getItems().get(position)));
    }

    public  final class SplitPageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView indexView;
        public final CheckBox checkBox;

        /**
         * Looks up the image, number and checkbox views from item_split_page once per holder.
         */
        public SplitPageViewHolder(@NonNull View itemView) {
            super(itemView);

            View findViewById = this.itemView.findViewById(R.id.iv_img);
            this.imageView = (ImageView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.tv_index);
            this.indexView = (TextView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.chk);
            this.checkBox = (CheckBox) findViewById3;
        }

        public final CheckBox getCheckBox() {
            return checkBox;
        }

        public final ImageView getImage() {
            return imageView;
        }

        public final TextView getIndexView() {
            return indexView;
        }

    }
}
