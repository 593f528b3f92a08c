/*
 * Shows one row per document type in a RecyclerView, each with an icon and a text label. The
 * constructor passes the list to the base adapter's replaceItems, and createViewHolder inflates
 * item_filter_type for each row. onBindViewHolder reads the item at the bound position from
 * getItems and fills the holder's image and title, which the holder finds lazily through
 * ImageIconLookup and TitleLookup.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.BaseListAdapter;

import app.model.DocumentType;

import kotlin.Lazy;

import kotlin.LazyKt;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FileTypeFilterAdapter extends BaseListAdapter<DocumentType, FileTypeFilterAdapter.FilterViewHolder> {
    public FileTypeFilterAdapter(List<? extends DocumentType> targetList) {
        super(null, 1, null);
        Intrinsics.checkNotNullParameter(targetList, "targetList");
        // targetList must be non-null; it is loaded into the base adapter before any row can be
        // bound.
        replaceItems(targetList);
    }

    @Override
    public FilterViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        View view = inflater.inflate(R.layout.item_filter_type, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int index) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        DocumentType type = getItems().get(index);
        ImageView iconView = holder.getImageIcon();
        FileIconType iconType = DocumentType.Companion.toFileIconType(type);
        // When toFileIconType returns null, the row gets Material's empty navigation drawable, so
        // a recycled row never keeps the previous type's icon.
        iconView.setImageResource(iconType != null ? iconType.iconRes : com.google.android.material.R.drawable.navigation_empty_icon);
        holder.getTvTitle().setText(type.getLabelRes());
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final Lazy imageIcon$delegate;

        public final Lazy tvTitle;

        public FilterViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Each Lazy runs its lookup on the first getter call and keeps the result, so
            // rebinding a recycled holder reuses the views already found.
            this.imageIcon$delegate = LazyKt.lazy(new ImageIconLookup(itemView));
            this.tvTitle = LazyKt.lazy(new TitleLookup(itemView));
        }

        public final ImageView getImageIcon() {
            Object value = this.imageIcon$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-imageIcon>(...)");
            return (ImageView) value;
        }

        public final TextView getTvTitle() {
            Object value = this.tvTitle.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-tvTitle>(...)");
            return (TextView) value;
        }
    }
}
