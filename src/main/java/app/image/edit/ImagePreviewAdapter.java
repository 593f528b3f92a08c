/*
 * Binds a mutable list of image paths to RecyclerView rows, each with a thumbnail, a two-digit
 * position label, crop and delete buttons and a checkbox. The current mode decides what a
 * touch-down on a row does: in IDLE the buttons and info area act, in RE_ODER the shared
 * ItemTouchHelper starts a drag whose moves come back through onItemMove, and in SELECTION the
 * row's path is toggled in selectedItems. Deletes, moves, mode switches and selection changes
 * notify with string payloads, so bound rows can refresh just a label, a checkbox or button
 * visibility without reloading the image. Removed paths go out through onRemove, and crop requests
 * go to onCrop with path and position.
 */
package app.image.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ads.BaseListAdapter;

import app.callback.DragCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import pdfreader.pdfviewer.tool.docreader.R;


/**
 * Lists image paths. The DragCallback.DragAdapter callback onItemMove() reorders rows, and selection is tracked by path
 * string.
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String, ImagePreviewAdapter.ImageViewHolder> implements DragCallback.DragAdapter {

    public static final Companion Companion = new Companion(null);

    /**
     * Read at event time by the touch and info handlers and by every bind; change it through
     * setMode so bound rows are notified.
     */
    public EditMode mode;
    public final Context context;

    public final Function1<String, Unit> onRemove;
    public final Function2<String, Integer, Unit> onCrop;

    /**
     * Built on the first getSelectionHelper call, from onAttachedToRecyclerView or a RE_ODER
     * touch, and reused after that; the DragCallback gets this adapter and reports moves back to
     * onItemMove.
     */
    public final Lazy selectionHelper = LazyKt.lazy(new Function0<androidx.recyclerview.widget.ItemTouchHelper>() {
        @Override
        public androidx.recyclerview.widget.ItemTouchHelper invoke() {
            final DragCallback callback = new DragCallback(15, ImagePreviewAdapter.this);
            return new androidx.recyclerview.widget.ItemTouchHelper(callback);
        }
    });

    public final androidx.recyclerview.widget.ItemTouchHelper getSelectionHelper() {
        return (androidx.recyclerview.widget.ItemTouchHelper) this.selectionHelper.getValue();
    }

    /**
     * Selection is keyed by path, not position, so it survives reorders; two rows with the same
     * path share one checked state.
     */
    public final HashSet<String> selectedItems = new HashSet<>();
    /**
     * True only after toggleSelectAll has selected everything; any single toggleSelection resets
     * it, so the next toggleSelectAll selects all again rather than clearing.
     */
    public boolean selectAll;

    public final EditMode getMode() {
        return this.mode;
    }

    public final void setMode(EditMode value) {
        Intrinsics.checkNotNullParameter(value, "mode");
        this.mode = value;
        // The MODE_CHANGE payload lets bound rows switch button and checkbox visibility without
        // reloading their thumbnails.
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_MODE_CHANGE);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder{
        public final ImageView imageView;
        public final TextView indexText;
        public final View deleteButton;
        public final View cropButton;
        public final View infoLayout;
        public final CheckBox checkBox;
        /**
         * Each of the six lookups is null-checked, so a layout missing any id fails here, when the
         * holder is created, rather than later on a click.
         */
        public ImageViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.iv_img);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.iv_img)");
            this.imageView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_index);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_index)");
            this.indexText = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.btn_delete);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.btn_delete)");
            this.deleteButton = findViewById3;
            View findViewById4 = itemView.findViewById(R.id.btn_crop);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.btn_crop)");
            this.cropButton = findViewById4;
            View findViewById5 = itemView.findViewById(R.id.ll_info);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.ll_info)");
            this.infoLayout = findViewById5;
            View findViewById6 = itemView.findViewById(R.id.chk);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.chk)");
            this.checkBox = (CheckBox) findViewById6;

            final ImageViewHolder imageViewHolder = this;
            itemView.setOnTouchListener(((view, event) ->
                    onTouch(ImagePreviewAdapter.this, imageViewHolder, view, event))
            );

            deleteButton.setOnClickListener((view) ->
                    onDeleteClick(imageViewHolder, ImagePreviewAdapter.this, view)
            );

            cropButton.setOnClickListener((view) ->
                    onCropClick(ImagePreviewAdapter.this, imageViewHolder, view)
            );

            infoLayout.setOnClickListener((view) ->
                    onInfoClick(ImagePreviewAdapter.this, imageViewHolder, view)
            );
        }

        /**
         * Only ACTION_DOWN in a non-IDLE mode is consumed, by returning true; in IDLE, or for any
         * other action such as move or up, false leaves the event to normal handling. A RE_ODER
         * drag therefore starts on touch-down, with no long press.
         */
        public static final boolean onTouch(ImagePreviewAdapter adapter, ImageViewHolder holder, View view, MotionEvent event) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            if(ImagePreviewAdapter.getModeOf(adapter) != EditMode.IDLE && event.getAction() == MotionEvent.ACTION_DOWN) {
                switch(ImagePreviewAdapter.getModeOf(adapter)) {
                    case RE_ODER:
                        ImagePreviewAdapter.getSelectionHelperOf(adapter).startDrag(holder);
                        break;
                    case SELECTION:
                        // If the row has no adapter position, the index is NO_POSITION (-1), and
                        // toggleSelection does nothing because getOrNull returns null.
                        adapter.toggleSelection(holder.getAbsoluteAdapterPosition());
                        break;
                    default:
                        break;
                }
                return true;
            }else {
                return false;
            }
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getIndexText() {
            return this.indexText;
        }

        public static final void onDeleteClick(ImageViewHolder holder , ImagePreviewAdapter adapter, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            // The position is read at click time because earlier deletes or moves shift rows;
            // NO_POSITION means the row has no current position, so the click is ignored.
            int index = holder.getAbsoluteAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            String removed = adapter.getItems().remove(index);
            adapter.notifyItemRemoved(index);
            // getItemCount is read after the removal. Rows from index onward get the
            // UPDATE_POSITION payload so their labels drop by one: deleting index 1 of five
            // relabels the old 03, 04, 05 as 02, 03, 04.
            adapter.notifyItemRangeChanged(index, adapter.getItemCount(), PAYLOAD_UPDATE_POSITION);
            adapter.notifyItemCountChanged();
            Function1<String, Unit> onRemove = ImagePreviewAdapter.getOnRemove(adapter);
            // The callback gets the removed path only after the list and the views have been
            // updated.
            onRemove.invoke(removed);
        }

        public static final void onCropClick(ImagePreviewAdapter adapter, ImageViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            int index = holder.getAbsoluteAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            Function2<String, Integer, Unit> onCrop = ImagePreviewAdapter.getOnCrop(adapter);
            String path = adapter.getItems().get(index);
            onCrop.invoke(path, index);
        }

        /**
         * Unlike the crop button, which is hidden outside IDLE, the info area stays tappable, so
         * it checks the mode itself and reaches onCrop only in IDLE.
         */
        public static final void onInfoClick(ImagePreviewAdapter adapter, ImageViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            if (ImagePreviewAdapter.getModeOf(adapter) == EditMode.IDLE) {
                int index = holder.getAbsoluteAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                Function2<String, Integer, Unit> onCrop = ImagePreviewAdapter.getOnCrop(adapter);
                String path = adapter.getItems().get(index);
                onCrop.invoke(path, index);
            }
        }

        /**
         * Runs on every full bind and for each MODE_CHANGE payload, so visibility always follows
         * the adapter's current mode.
         */
        public final void updateMode(EditMode mode) {
            Intrinsics.checkNotNullParameter(mode, "mode");
            boolean isEdit = mode != EditMode.IDLE;
            // Hidden buttons keep their layout space, so rows don't resize between modes.
            this.cropButton.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
            this.deleteButton.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
            this.checkBox.setVisibility(mode == EditMode.SELECTION ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * toMutableList gives the adapter a list of its own, so deletes and moves change that list and
     * leave the caller's list as it was.
     */
    public ImagePreviewAdapter(final List<String> items, EditMode mode, Context context,
            Function1<? super String, Unit> onRemove, Function2<? super String, ? super Integer, Unit> onCrop) {
        // super must come first, so the null checks below run after items reach toMutableList.
        super(CollectionsKt.toMutableList(items));
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onRemove, "onRemove");
        Intrinsics.checkNotNullParameter(onCrop, "onCrop");
        this.mode = mode;
        this.context = context;
        this.onRemove = (Function1<String, Unit>) onRemove;
        this.onCrop = (Function2<String, Integer, Unit>) onCrop;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Default-arguments constructor: mask bit 2 selects IDLE as the mode
    public ImagePreviewAdapter(List items, EditMode mode, Context context, Function1 onRemove, Function2 onCrop, int mask, DefaultConstructorMarker marker){
        this(items, (mask & 2) != 0 ? EditMode.IDLE : mode, context, onRemove, onCrop);
    }

    @Override
    public ImageViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View cell = layoutInflater.inflate(R.layout.item_image_preview, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(cell, "cell");
        return new ImageViewHolder(cell);
    }

    public final void bindItem(ImageViewHolder holder, int position){
        String item = (String)this.getItems().get(position);
        // With both the disk and memory caches skipped, every bind decodes the file again, so a
        // file rewritten at the same path shows its new content; the gray placeholder fills the
        // view while loading.
        Glide.with(this.context.getApplicationContext())
                .load(item)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.color.gray)
                .into(holder.getImageView());

        TextView cnIndexText = holder.getIndexText();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The label is one-based and zero-padded to two digits: position 0 shows 01 and position
        // 11 shows 12, while position 99 shows 100 because the width is a minimum.
        String format = String.format("%02d", Arrays.copyOf(new Object[]{position + 1}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        cnIndexText.setText((CharSequence)format);
        // The checkbox state comes from selectedItems, so a recycled holder never keeps the
        // previous row's check.
        holder.getCheckBox().setChecked(selectedItems.contains(item));
        holder.updateMode(mode);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position){
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            this.bindItem(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position, List<Object> payloads){
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // Every recognised payload in the list is applied.
        boolean handled = false;
        for(Object payload : payloads ) {
            if (Intrinsics.areEqual(payload, PAYLOAD_MODE_CHANGE)) {
                holder.updateMode(this.mode);
                handled = true;
                continue;
            }

            if (Intrinsics.areEqual(payload, PAYLOAD_TOGGLE_SELECTION)) {
                CheckBox selectionCheckBox = holder.getCheckBox();
                // The path is looked up at the bound position, so the box matches selectedItems
                // even after rows have moved.
                selectionCheckBox.setChecked(selectedItems.contains(getItems().get(position)));
                handled = true;
                continue;
            }

            // This recomputes the label from the bound position in the same format as bindItem.
            if(Intrinsics.areEqual(payload, PAYLOAD_UPDATE_POSITION)) {
                TextView indexText = holder.getIndexText();
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format = String.format("%02d", Arrays.copyOf(new Object[]{position + 1}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                indexText.setText((CharSequence)format);
                handled = true;
            }
        }
        // Only when no payload was recognised, an empty list included, does the call go on to the
        // superclass handling.
        if (handled) return;
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int i) {
    }

    @Override
    public void onItemMove(int from, int to) {
            // The row moves as notifyItemMoved shows it, shifting the rows between, which are renumbered.
            this.getItems().add(to, this.getItems().remove(from));
            this.notifyItemMoved(from, to);
            // Example: moving from 1 to 3 in [a,b,c,d] gives [a,c,d,b]; the range starts at 1 with
            // a count of 3, so positions 1 to 3 are relabelled. Moving from 3 to 1 covers the same
            // rows.
            this.notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1, PAYLOAD_UPDATE_POSITION);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching also builds the lazy helper, so a drag can start as soon as the adapter is on
        // a RecyclerView.
        this.getSelectionHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * Flips one path in or out of selectedItems and refreshes only that row's checkbox; an index
     * outside the list is ignored.
     */
    public final void toggleSelection(final int index) {
        // A null item from getOrNull makes the call a no-op.
        final String item = CollectionsKt.getOrNull(getItems(), index);
        if(item == null) return;
        // Any single toggle ends select-all state, even when it re-adds the only path that was
        // missing.
        selectAll = false;

        if(selectedItems.contains(item)) {
            selectedItems.remove(item);
            this.notifyItemChanged(index, PAYLOAD_TOGGLE_SELECTION);
        }else {
            selectedItems.add(item);
            this.notifyItemChanged(index, PAYLOAD_TOGGLE_SELECTION);
        }
    }

    public final void toggleSelectAll() {
        // Alternates between selecting every path in the list and clearing the selection, then
        // refreshes every row's checkbox. Example: if selectAll is false, the call selects all
        // rows, and a second call clears them.
        boolean newState = !selectAll;
        this.selectAll = newState;

        if(newState) {
            selectedItems.clear();
            selectedItems.addAll(getItems());
            notifyItemRangeChanged(0, getItemCount(), PAYLOAD_TOGGLE_SELECTION);
        }else {
            selectedItems.clear();
            this.notifyItemRangeChanged(0, this.getItemCount(), PAYLOAD_TOGGLE_SELECTION);
        }
    }

    /**
     * Removes every selected path still in the list, calling onRemove for each, then relabels all
     * rows; with nothing selected it returns at once without notifying.
     */
    public final void removeSelected() {
        if(this.selectedItems.isEmpty()) {
            return ;
        }

        // positions of the selected items in the list
        Iterable selected = this.selectedItems;
        ArrayList positions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
        for (String item : (Iterable<String>) selected) {
            // indexOf gives the first occurrence, so a path listed twice removes only its first
            // row; a path no longer in the list gives -1.
            positions.add(this.getItems().indexOf(item));
        }

        // keep only the items that are still present
        Collection foundPositions = new ArrayList<>();
        Iterator iterator = positions.iterator();
        while (iterator.hasNext()) {
            Object position = iterator.next();
            if (((Number) position).intValue() != -1) {
                foundPositions.add(position);
            }
        }

        // Removing from the highest position down keeps the lower positions valid. With [a,b,c,d]
        // and positions 1 and 3, removing 3 then 1 leaves [a,c]; removing 1 first would leave
        // [a,c,d], where index 3 no longer exists.
        Iterable removalOrder = CollectionsKt.sortedDescending(foundPositions);
        // Cleared before removal so no stale paths survive. onRemove gets each removed path.
        this.selectedItems.clear();
        for (Number number : (Iterable<Number>) removalOrder) {
            int position = number.intValue();
            this.onRemove.invoke(this.getItems().remove(position));
            this.notifyItemRemoved(position);
        }
        this.notifyItemCountChanged();

        // Every remaining row may have shifted, so all labels are refreshed.
        this.notifyItemRangeChanged(0, this.getItemCount(), PAYLOAD_UPDATE_POSITION);
    }

    /**
     * Payloads are matched with Intrinsics.areEqual, which uses equals, so the string contents
     * matter, not the instance.
     */
    private static final String PAYLOAD_MODE_CHANGE = "PAYLOAD_MODE_CHANGE";
    private static final String PAYLOAD_TOGGLE_SELECTION = "PAYLOAD_TOGGLE_SELECTION";
    private static final String PAYLOAD_UPDATE_POSITION = "PAYLOAD_UPDATE_POSITION";

    /**
     * These static accessors give the holder's static click and touch handlers the adapter's
     * state.
     */
    public static final androidx.recyclerview.widget.ItemTouchHelper getSelectionHelperOf(ImagePreviewAdapter adapter) {
        return adapter.getSelectionHelper();
    }

    public static final EditMode getModeOf(ImagePreviewAdapter adapter) {
        return adapter.mode;
    }

    public static final Function2<String, Integer, Unit> getOnCrop(ImagePreviewAdapter adapter) {
        return adapter.onCrop;
    }

    public static final Function1<String, Unit> getOnRemove(ImagePreviewAdapter adapter) {
        return adapter.onRemove;
    }
}
