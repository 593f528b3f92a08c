/*
 * Binds FileItem rows into a RecyclerView with a thumbnail, name, date, size and type label, plus
 * a bookmark toggle, a more-actions menu and a selection checkbox. createViewHolder wires the
 * bookmark and more buttons once per holder, and onBindViewHolder fills in the texts and rebinds
 * the row click on every bind. Each click looks its item up again by binding position, so a holder
 * whose position is -1 ignores the click. Selection mode, read from the base class, decides
 * whether the checkbox or the bookmark and more buttons show. It also decides whether a row click
 * toggles selection or opens the file through the FileItemListener.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.MoreFileDialog;

import app.files.FileDiffCallback;
import app.files.FileUtils;

import listener.FileItemListener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import ui.ViewClickUtils;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.model.FileItem;
import pdfreader.pdfviewer.tool.docreader.view.widget.BookmarkImageView;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileThumbnailIconView;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileTypeTextView;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Every lookup into getItems checks instanceof FileItem, so entries of other types are skipped
 * rather than bound or acted on.
 */
public class FileItemAdsAdapter extends BaseSelectionItemAdsAdapter<FileItem, FileItemAdsAdapter.FileItemViewHolder> {

    /**
     * May be null. Every use checks it, and when it is null the bookmark click and the row open do
     * nothing.
     */
    public final FileItemListener callback;

    public FileItemAdsAdapter(Lifecycle lifecycle,
                            List<FileItem> items,
                            boolean singleLineOption,
                            Activity context,
                            FileItemListener callback,
                            Function0<Boolean> canShowAd) {
        super(lifecycle, items, context, canShowAd, singleLineOption);
        this.callback = callback;
    }

    public final FileItemListener getCallback() {
        return this.callback;
    }

    /**
     * The layout returned here must contain the view ids the holder looks up; any id it lacks
     * leaves that holder field null.
     */
    public int getItemLayoutRes() {
        return R.layout.item_file;
    }

    @Override
    public DiffUtil.Callback createDiffCallback(List<Object> displayItems, List<Object> cloneableList) {
        return new FileDiffCallback(displayItems, cloneableList);
    }

    @Override
    public void updateCheckedState(FileItemViewHolder viewHolder, int rawPosition, boolean item) {
        if (isSelectionMode()) {
            View view = viewHolder.getMoreView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            view = viewHolder.getBookmarkView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            CheckBox checkBox = viewHolder.getCheckBox();
            if (checkBox != null) {
                boolean checked;
                if (CollectionsKt.getOrNull(this.getItems(), rawPosition) instanceof FileItem && item) {
                    checked = true;
                } else {
                    checked = false;
                }

                checkBox.setChecked(checked);
            }
        } else {
            View view = viewHolder.getMoreView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = viewHolder.getBookmarkView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        this.updateSelectionMode(viewHolder, rawPosition, this.isSelectionMode());
        viewHolder.bindClickListeners();
    }

    @Override
    public void updateSelectionMode(FileItemViewHolder viewHolder, int position, boolean enable) {
        View view = viewHolder.getMoreView();
        if (view != null) {
            view.setVisibility(!enable ? View.VISIBLE : View.GONE);
        }

        view = viewHolder.getBookmarkView();
        if (view != null) {
            view.setVisibility(!enable ? View.VISIBLE : View.GONE);
        }

        view = viewHolder.getCheckBox();
        if (view != null) {
            view.setVisibility(!enable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The list entry is replaced with the copy before the listener is told, so any later bind
     * shows the new state. The listener then adds or removes the bookmark for the file, and the
     * icon is set to match. With a null listener or a non-FileItem entry nothing changes.
     */
    public static final void onBookmarkClick(FileItemViewHolder viewHolder, FileItemAdsAdapter adapter, View it) {
        int position = viewHolder.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION: the holder is not bound to a current item, so the click
        // is dropped.
        if (position == -1) {
            return;
        }
        Object element = CollectionsKt.getOrNull(adapter.getItems(), position);
        if (adapter.callback != null && element instanceof FileItem) {
            FileItem fileItem = (FileItem) element;
            // Copy of the item with only the bookmark flag toggled
            FileItem updated = FileItem.copy$default(fileItem, null, 0, 0, 0L, 0L, null, !fileItem.isBookmark(), false, 0L, 447, null);
            adapter.getItems().set(position, updated);
            if (updated.isBookmark()) {
                adapter.callback.addBookmark(fileItem.getFile());
                viewHolder.getBookmarkView().setBookmark(true);
            } else {
                adapter.callback.removeBookmark(fileItem.getFile());
                viewHolder.getBookmarkView().setBookmark(false);
            }
        }
    }

    /**
     * Opens the more-actions dialog for the clicked file. The callback stores the position and
     * holder as of this click, and later menu actions use them.
     */
    public static final void onMoreClick(FileItemViewHolder viewHolder, FileItemAdsAdapter adapter, View it) {
        int position = viewHolder.getBindingAdapterPosition();
        if (position == -1) {
            return;
        }
        Object element = CollectionsKt.getOrNull(adapter.getItems(), position);
        if (element instanceof FileItem) {
            File file = ((FileItem) element).getFile();
            (new MoreFileDialog(adapter.getContext(), file, new FileItemAdsAdapter$FileMenuCallback(adapter, file, position, viewHolder))).show();
        }
    }

    @Override
    public FileItemViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflates with the adapter's context instead of the inflater passed in. It attaches with
        // false because RecyclerView adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        int layoutRes = this.getItemLayoutRes();
        View dataLayoutView = inflater.inflate(layoutRes, parent, false);
        final FileItemViewHolder viewHolder = new FileItemViewHolder(dataLayoutView);
        // These listeners are set once and read the position when clicked, so they stay correct
        // after the holder is rebound to another item.
        ImageView view = viewHolder.getBookmarkView();
        if (view != null) {
            view.setOnClickListener((it) -> {
                onBookmarkClick(viewHolder, this, it);
            });
        }

        view = viewHolder.getMoreView();
        if (view != null) {
            view.setOnClickListener((it) -> {
                onMoreClick(viewHolder, this, it);
            });
        }

        View checkBox = viewHolder.getCheckBox();
        if (checkBox != null) {
            int visibility;
            // 0 and 8 are View.VISIBLE and View.GONE. This sets the checkbox's state before the
            // first bind.
            if (this.isSelectionMode()) {
                visibility = 0;
            } else {
                visibility = 8;
            }

            checkBox.setVisibility(visibility);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FileItemViewHolder viewHolder, int position) {
        // The base bind runs first, then the FileItem fields are written. Entries of other types
        // get only the base bind and the row click.
        super.onBindViewHolder(viewHolder, position);
        // Uses get rather than getOrNull, so an out-of-range position throws here.
        Object element = this.getItems().get(position);
        if (element instanceof FileItem) {
            FileItem fileItem = (FileItem) element;
            FileIconType type = fileItem.getFileIconType();
            File file = fileItem.getFile();
            BookmarkImageView bookmarkView = viewHolder.getBookmarkView();
            if (bookmarkView != null) {
                bookmarkView.setBookmark(fileItem.isBookmark());
            }

            viewHolder.getThumbnailView().bindItem(fileItem);
            viewHolder.getTitleView().setContentDescription(file.getName());
            viewHolder.getTitleView().setText(file.getName());
            viewHolder.getDateView().setText(FileUtils.formatDate(file));
            // The size is read from disk with File.length on each bind, which gives 0 for a file
            // that no longer exists.
            viewHolder.getDetailView().setText(FileUtils.formatFileSize(file.length()));
            viewHolder.getFileTypeView().setData(type);
        }

        viewHolder.bindClickListeners();
    }

    @Override
    public int getItemCount() {
        int count;
        // Gives the same result as size(), which is 0 for an empty list.
        if (!this.getItems().isEmpty()) {
            count = this.getItems().size();
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public int findPositionOf(FileItem item) {
        int index = 0;
        for (Object element : this.getItems()) {
            if (element instanceof FileItem && Objects.equals(((FileItem) element).getFilePath(), item.getFilePath())) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * An inner class, so the row click can read the adapter's selection mode and items. Each view
     * is looked up once by id and is null if the layout lacks it. The adapter checks the more,
     * bookmark and checkbox views for null before use.
     */
    public final class FileItemViewHolder extends RecyclerView.ViewHolder {
        public final FileThumbnailIconView thumbnailView;
        public final TextView titleView;
        public final TextView dateView;
        public final TextView detailView;
        public final ImageView moreView;
        public final BookmarkImageView bookmarkView;
        public final CheckBox checkBox;
        public final FileTypeTextView fileTypeView;

        public FileItemViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.imv_item_file__file);
            this.thumbnailView = (FileThumbnailIconView) view;
            view = itemView.findViewById(R.id.txv_item_item_file__title);
            this.titleView = (TextView) view;
            view = itemView.findViewById(R.id.txt_item_item_file___date);
            this.dateView = (TextView) view;
            view = itemView.findViewById(R.id.txv_item_item_file__detail);
            this.detailView = (TextView) view;
            this.moreView = (ImageView) itemView.findViewById(R.id.imv_item_item_file__more__choose);
            this.bookmarkView = (BookmarkImageView) itemView.findViewById(R.id.imv_item_item_file__bookmark);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.iv_check);
            View typeView = itemView.findViewById(R.id.tv_file_type_view);
            this.fileTypeView = (FileTypeTextView) typeView;
        }

        public final FileThumbnailIconView getThumbnailView() {
            return this.thumbnailView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getDetailView() {
            return this.detailView;
        }

        public final ImageView getMoreView() {
            return this.moreView;
        }

        public final BookmarkImageView getBookmarkView() {
            return this.bookmarkView;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final FileTypeTextView getFileTypeView() {
            return this.fileTypeView;
        }

        public final void bindClickListeners() {
            View itemView = this.itemView;
            // Passes 0 to setDelayedClick in selection mode and 1500 otherwise. The mode is read
            // at bind time, so the listener has to be rebound after each mode change;
            // updateCheckedState and onBindViewHolder do this.
            int clickDelay = FileItemAdsAdapter.this.isSelectionMode() ? 0 : 1500;

            ViewClickUtils.setDelayedClick(itemView, clickDelay, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    int position = getBindingAdapterPosition();
                    if (position == -1) {
                        return Unit.INSTANCE;
                    }

                    Object element = CollectionsKt.getOrNull(FileItemAdsAdapter.this.getItems(), position);
                    if (element instanceof FileItem) {
                        // The mode is read again when clicked, so a listener bound before a mode
                        // change still takes the action for the current mode.
                        if (FileItemAdsAdapter.this.isSelectionMode()) {
                            FileItemAdsAdapter.this.toggleItemSelection(position, element);
                        } else {
                            FileItemListener listener = FileItemAdsAdapter.this.getCallback();
                            if (listener != null) {
                                // Opens a new File built from the stored path. It passes
                                // getAdapterPosition rather than the binding position checked
                                // above.
                                listener.open(new File(((FileItem) element).getFilePath()), FileItemViewHolder.this.getAdapterPosition());
                            }
                        }
                    }

                    return Unit.INSTANCE;
                }
            });

        }
    }
}
