/*
 * Shows one image per item string, built on BaseListAdapter, whose list is read through getItems.
 * A tap reaches onItemClicked and goes on to Callback.onSelected. A long press on a holder goes to
 * Callback.onLongClick with the item and its position. removeAt drops an entry from the list and
 * notifies its removal.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ads.BaseListAdapter;

import app.support.ImageLoader;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;

public final class SignAdapter extends BaseListAdapter<String, SignAdapter.ViewHolder> {
    private final Callback callback;

    public SignAdapter(List<String> list, Callback callback2) {
        // A mutable copy goes to the base class, so removeAt can delete from it without touching
        // the caller's list.
        super(CollectionsKt.toMutableList(list));
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(callback2, "callback");
        this.callback = callback2;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        bindSign(viewHolder, i);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = layoutInflater.inflate(R.layout.item_sign, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…item_sign, parent, false)");
        return new ViewHolder(inflate);
    }

    @Override
    public void onItemClicked(ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // getOrNull turns NO_POSITION or a stale index into null, and the tap is dropped.
        String str = CollectionsKt.getOrNull(getItems(), viewHolder.getAbsoluteAdapterPosition());
        if (str == null) {
            return;
        }
        this.callback.onSelected(str);
    }

    /**
     * i must be a valid index or remove throws. notifyItemRemoved then shifts the rows that
     * follow, so a position from an earlier long press holds only if nothing changed in between.
     */
    public final void removeAt(int i) {
        getItems().remove(i);
        notifyItemRemoved(i);
    }

    private final void bindSign(ViewHolder viewHolder, int i) {
        // The item string is passed straight to ImageLoader as the image source.
        ImageLoader.loadImageWithView(getItems().get(i), viewHolder.getImageView());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Initialised after super(view) has set itemView, so the lookup sees this row's view.
         */
        private final ImageView imageView = ((ImageView) itemView.findViewById(R.id.imageView));

        public static final boolean onLongClick(ViewHolder viewHolder, SignAdapter signAdapter, View view) {
            Intrinsics.checkNotNullParameter(viewHolder, "this$0");
            Intrinsics.checkNotNullParameter(signAdapter, "this$1");
            int absoluteAdapterPosition = viewHolder.getAbsoluteAdapterPosition();
            // NO_POSITION: the press is still consumed but the callback is skipped.
            if (absoluteAdapterPosition == -1) {
                return true;
            }
            signAdapter.callback.onLongClick(signAdapter.getItems().get(absoluteAdapterPosition), absoluteAdapterPosition);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        public ViewHolder(View view) {
            super(view);
            view.setOnLongClickListener(v -> onLongClick(this, SignAdapter.this, v));
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }

    public interface Callback {
        void onLongClick(String str, int i);

        void onSelected(String str);
    }
}
