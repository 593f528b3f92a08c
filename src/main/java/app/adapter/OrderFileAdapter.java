package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdkUtils;

import ads.BaseListAdapter;

import app.callback.DragCallback;
import app.files.FileUtils;

import java.io.File;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileThumbnailIconView;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileTypeTextView;

/**
 * Lists file paths that the user can reorder by dragging or drop with a delete button. Each row
 * shows a thumbnail, name, date, size and type label, all derived from the path. Dragging is
 * driven by one ItemTouchHelper built around a DragCallback, which calls back into this adapter
 * through onItemMove, onSelectedChanged and onItemClear. The helper is attached when the adapter
 * is attached to a RecyclerView. The constructor copies the incoming list, so reordering and
 * deletion change only the adapter's own list, which is read through getItems.
 */
public final class OrderFileAdapter extends BaseListAdapter<String, OrderFileAdapter.FileViewHolder>
        implements DragCallback.DragAdapter {
    public final Context context;
    /**
     * Built in the constructor for vertical drags only. The startDrag calls in the row listeners
     * depend on it having been attached in onAttachedToRecyclerView.
     */
    public final ItemTouchHelper itemTouchHelper;

    @Override
    public FileViewHolder createViewHolder(
            LayoutInflater inflater,
            final ViewGroup parent,
            int viewType
    ) {
        final View view = inflater.inflate(R.layout.item_order_file, parent, false);
        final FileViewHolder fileViewHolder = new FileViewHolder(view);

        // A long press anywhere on the row starts a drag; returning true consumes the long press.
        fileViewHolder.itemView.setOnLongClickListener(view1 -> {
            itemTouchHelper.startDrag(fileViewHolder);
            return true;
        });

        fileViewHolder.getDeleteButton().setOnClickListener(view1 -> {
            // The position is read at tap time. NO_POSITION, reported for a row that is already
            // being removed, is ignored so that no other entry is deleted.
            final int position = fileViewHolder.getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            getItems().remove(position);
            notifyItemRemoved(position);
            notifyItemCountChanged();
        });

        // Touching the handle starts a drag on ACTION_DOWN with no long-press delay. Returning
        // true for every event keeps the handle's touches from reaching other handlers.
        fileViewHolder.getOrderButton().setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(fileViewHolder);
            }
            return true;
        });

        return fileViewHolder;
    }

    @Override
    public void onBindViewHolder(final FileViewHolder viewHolder, int position) {
        final String filePath = getItems().get(position);

        // The icon type is computed once and reused for both the thumbnail and the type label.
        final FileIconType fileIconType = FileUtils.getFileIconTypeFromPath(context,filePath);
        final File file = new File(filePath);

        viewHolder.getThumbnailView().loadThumbnail(filePath, fileIconType);
        viewHolder.getTitleView().setContentDescription(file.getName());
        viewHolder.getTitleView().setText(file.getName());
        // Date and size come from the file on disk. For a missing file, File.length() returns 0.
        viewHolder.getDateView().setText(FileUtils.formatDate(file));
        viewHolder.getDetailView().setText(FileUtils.formatFileSize(file.length()));
        viewHolder.getFileTypeView().setData(fileIconType);
    }

    public OrderFileAdapter(Context context, List<String> items) {
        // Copies the caller's list into a new mutable list, so the swaps and removals below never
        // touch the original.
        super(kotlin.collections.CollectionsKt.toMutableList(items));

        this.context = context;
        // Only UP and DOWN are passed as drag directions.
        itemTouchHelper = new ItemTouchHelper(new DragCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, this));
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swap exchanges just the two given entries. Example: moving 1 to 2 in [a, b, c] gives [a,
        // c, b], which matches notifyItemMoved when the two rows are adjacent.
        java.util.Collections.swap(getItems(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemClear(@NonNull RecyclerView.ViewHolder holder) {
        // When the dragged row is released, its elevation returns to 0.
        androidx.core.view.ViewCompat.setElevation(holder.itemView, 0f);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // While a row is being dragged (any non-idle state), it is raised by 10 dp converted
            // to pixels for this context; in the idle state it goes back to 0.
            androidx.core.view.ViewCompat.setElevation(
                    viewHolder.itemView,
                    (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                            ? AppLovinSdkUtils.dpToPx(context, 10)
                            : 0
            );
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Binds drag handling to the list this adapter is placed in; without this, startDrag in
        // the row listeners has no RecyclerView to act on.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /* Provides a reference to the views for each data item. */
    /* Complex data items may need more than one view per item, and you provide access to all the views for a data item in a view holder. */

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public final FileThumbnailIconView thumbnailView;
        public final TextView titleView;
        public final TextView dateView;
        public final TextView detailView;
        public final FileTypeTextView fileTypeView;
        public final View deleteButton;
        public final View orderButton;

        public FileViewHolder(View view) {
            super(view);

            View findViewById = this.itemView.findViewById(R.id.imv_item_file__file);
            this.thumbnailView = (FileThumbnailIconView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.txv_item_item_file__title);
            this.titleView = (TextView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.txt_item_item_file___date);
            this.dateView = (TextView) findViewById3;
            View findViewById4 = this.itemView.findViewById(R.id.txv_item_item_file__detail);
            this.detailView = (TextView) findViewById4;
            View findViewById5 = this.itemView.findViewById(R.id.tv_file_type_view);
            this.fileTypeView = (FileTypeTextView) findViewById5;
            View findViewById6 = this.itemView.findViewById(R.id.btn_delete);
            this.deleteButton = findViewById6;
            View findViewById7 = this.itemView.findViewById(R.id.btn_order);
            this.orderButton = findViewById7;
        }

        public final View getDeleteButton() {
            return deleteButton;
        }

        public final View getOrderButton() {
            return orderButton;
        }

        public final FileTypeTextView getFileTypeView() {
            return fileTypeView;
        }

        public final FileThumbnailIconView getThumbnailView() {
            return thumbnailView;
        }

        public final TextView getDateView() {
            return dateView;
        }

        public final TextView getDetailView() {
            return detailView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

    }
}
