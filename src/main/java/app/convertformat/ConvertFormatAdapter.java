/*
 * Shows a list of FileType entries as RecyclerView rows, each with the type's icon and name. The
 * constructor hands BaseListAdapter a new mutable copy of the given list. createViewHolder
 * inflates the row layout, and onBindViewHolder reads the item at the position from getItems() to
 * fill the holder. Each holder finds its icon and title views lazily through ImageIconLookup and
 * TitleLookup, so each findViewById runs at most once per holder, on its first bind.
 */
package app.convertformat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.BaseListAdapter;

import filetype.FileType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * Simple RecyclerView adapter that renders the supported conversion formats.
 */
public final class ConvertFormatAdapter extends BaseListAdapter<FileType, ConvertFormatAdapter.FormatViewHolder> {

    public ConvertFormatAdapter(@NotNull List<? extends FileType> formats) {
        super(CollectionsKt.toMutableList(formats));
        Intrinsics.checkNotNullParameter(formats, "items");
    }

    @NotNull
    @Override
    public FormatViewHolder createViewHolder(@NotNull LayoutInflater inflater,
                                             @NotNull ViewGroup parent,
                                             int viewType) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself, and
        // passing the parent still lets the row's layout params be resolved.
        View view = inflater.inflate(R.layout.item_choose_file_format, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FormatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull FormatViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position comes from RecyclerView and is expected to lie within getItems(). The list
        // holds whatever formats the screen chose, such as nine entries for a PDF source.
        FileType item = (FileType) getItems().get(position);
        holder.getImageIcon().setImageResource(item.iconRes());
        holder.getTvTitle().setText(item.name());
    }

    public final class FormatViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each Lazy keeps the view it found. A recycled holder rebinds new data into the same
         * cached views without searching again.
         */
        public final Lazy imageIconLazy;
        public final Lazy titleLazy;

        public FormatViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            imageIconLazy = LazyKt.lazy(new ImageIconLookup(itemView));
            titleLazy = LazyKt.lazy(new TitleLookup(itemView));
        }

        @NotNull
        public final ImageView getImageIcon() {
            Object value = imageIconLazy.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-imageIcon>(...)");
            return (ImageView) value;
        }

        @NotNull
        public final TextView getTvTitle() {
            Object value = titleLazy.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-tvTitle>(...)");
            return (TextView) value;
        }
    }
}
