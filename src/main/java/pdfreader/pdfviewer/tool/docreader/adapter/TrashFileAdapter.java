/*
 * RecyclerView adapter for recycle-bin entries. Each row shows a TrashItem's original file name, a
 * thumbnail and a days-remaining label, plus a checkbox in selection mode. bindItem fills a
 * ViewHolder from the item at its position and re-attaches the click listener. A click looks up
 * the item by the holder's current position and either toggles selection through the base class or
 * passes the item and position to the constructor's listener. updateCheckedState and
 * updateSelectionMode change a bound row in place, findPositionOf matches items by original path,
 * and diffing uses FileDiffCallback.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.files.FileDiffCallback;
import app.files.FileUtils;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.model.TrashItem;

import ui.ViewClickUtils;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileThumbnailIconView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class TrashFileAdapter extends BaseSelectionItemAdsAdapter<TrashItem, TrashFileAdapter.ViewHolder> {
    /**
     * Receives the tapped item and its adapter position, but only when selection mode is off.
     */
    public final Function2<TrashItem, Integer, Unit> itemActionListener;

    public TrashFileAdapter(Lifecycle lifecycle, List<TrashItem> items, Activity context, Function0<Boolean> canShowAd, Function2<? super TrashItem, ? super Integer, Unit> listener) {
        super(lifecycle, items, context, canShowAd, false, 16, null);
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.itemActionListener = (Function2<TrashItem, Integer, Unit>) listener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final FileThumbnailIconView thumbnail;
        public final TextView titleView;
        public final TextView dateView;
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.imv_item_file__file);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.imv_item_file__file)");
            this.thumbnail = (FileThumbnailIconView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.txv_item_item_file__title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.…xv_item_item_file__title)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.txt_item_item_file___date);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.…xt_item_item_file___date)");
            this.dateView = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.iv_check);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.iv_check)");
            this.checkBox = (CheckBox) findViewById4;
        }

        public final void setupClickListener() {
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // The value is fixed when the listener is set: 0 in selection mode, 1500 otherwise.
            // The listener is therefore set again after each bind and after each selection-mode
            // change.
            int delay = TrashFileAdapter.this.isSelectionMode() ? 0 : 1500;
            final TrashFileAdapter trashFileAdapter = TrashFileAdapter.this;
            ViewClickUtils.setDelayedClick(itemView, delay, new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return onItemClick(trashFileAdapter, (View) obj);
                }
            });
        }

        // In selection mode a click toggles the item, otherwise it goes to the listener.
        private Unit onItemClick(TrashFileAdapter trashFileAdapter, View it) {
            final TrashItem trashItem;
            // The position is read at click time, so it stays right after rows move. NO_POSITION
            // (-1) or an index past the end makes getOrNull return null, and the click is ignored.
            final int bindingAdapterPosition = getBindingAdapterPosition();
            Object orNull = CollectionsKt.getOrNull(trashFileAdapter.getItems(), bindingAdapterPosition);
            // Entries of the base list that are not TrashItem are skipped the same way.
            if (orNull instanceof TrashItem) {
                trashItem = (TrashItem) orNull;
            } else {
                trashItem = null;
            }
            TrashItem trashItem2 = trashItem;
            if (trashItem2 == null) {
                return Unit.INSTANCE;
            }
            if (trashFileAdapter.isSelectionMode()) {
                trashFileAdapter.handleItemClick(bindingAdapterPosition, trashItem2);
            } else {
                TrashFileAdapter.getItemActionListener(trashFileAdapter).invoke(trashItem2, Integer.valueOf(bindingAdapterPosition));
            }
            return Unit.INSTANCE;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final FileThumbnailIconView getThumbnail() {
            return this.thumbnail;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }
    }

    /**
     * Static accessor used by the ViewHolder's click handler to reach the listener.
     */
    public static final Function2 getItemActionListener(TrashFileAdapter trashFileAdapter) {
        return trashFileAdapter.itemActionListener;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The base class binds first, then this method fills the row-specific views.
        super.bindItem(viewHolder, i);
        Object orNull = CollectionsKt.getOrNull(getItems(), i);
        // A position holding no TrashItem leaves the base binding as it is.
        TrashItem trashItem2 = orNull instanceof TrashItem ? (TrashItem) orNull : null;
        if (trashItem2 == null) {
            return;
        }
        // The original path supplies the name and the thumbnail path. The saved recycle copy is
        // used only to detect the file type.
        File file = new File(trashItem2.getFilePath());
        File file2 = new File(trashItem2.getSavedRecyclePath());
        // Recycled holders keep old state, so checked state and checkbox visibility are set on
        // every bind.
        viewHolder.getCheckBox().setChecked(isItemChecked(i));
        viewHolder.getCheckBox().setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        FileThumbnailIconView thumbnail = viewHolder.getThumbnail();
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        FileIconType detectFileType = FileUtils.detectFileType(file2);
        Intrinsics.checkNotNullExpressionValue(detectFileType, "fileType(savedRecycleBinFile)");
        thumbnail.loadThumbnail(absolutePath, detectFileType);
        viewHolder.getTitleView().setContentDescription(file.getName());
        viewHolder.getTitleView().setText(file.getName());
        // TrashRepository computes the days left, which fill the formatted delete-permanently
        // string.
        long j = TrashRepository.INSTANCE.getRemainingDays(trashItem2);
        viewHolder.getDateView().setText(getContext().getString(R.string.text_format_delete_permanently, Long.valueOf(j)));
        viewHolder.setupClickListener();
    }

    @Override
    public void updateCheckedState(ViewHolder viewHolder, int i, boolean z) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Only the check mark changes here; checkbox visibility is handled by bindItem and
        // updateSelectionMode.
        viewHolder.getCheckBox().setChecked(z);
    }

    @Override
    public DiffUtil.Callback createDiffCallback(List<Object> displayItems, List<Object> cloneableList) {
        Intrinsics.checkNotNullParameter(displayItems, "displayItems");
        Intrinsics.checkNotNullParameter(cloneableList, "cloneableList");
        // The display list and its cloned counterpart are compared by FileDiffCallback to compute
        // row updates.
        return new FileDiffCallback(displayItems, cloneableList);
    }

    @Override
    public void updateSelectionMode(ViewHolder viewHolder, int i, boolean z) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getCheckBox().setVisibility(z ? View.VISIBLE : View.GONE);
        // Resetting the listener applies the delay that matches the new mode.
        viewHolder.setupClickListener();
    }

    @Override
    public int findPositionOf(TrashItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int i = 0;
        for (Object obj : getItems()) {
            // Items are identified by original file path; the first match wins, so with duplicate
            // paths the earlier index is returned.
            if (obj instanceof TrashItem && Intrinsics.areEqual(((TrashItem) obj).getFilePath(), item.getFilePath())) {
                return i;
            }
            i++;
        }
        // -1 when no TrashItem has this path.
        return -1;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflate = layoutInflater.inflate(R.layout.item_trash_file, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…rash_file, parent, false)");
        return new ViewHolder(inflate);
    }
}
