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

import com.bumptech.glide.h_2;

import ads.BaseListAdapter;

import im.c0_2;
import im.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import jm.w_2;

import pdfreader.pdfviewer.tool.docreader.R;

import vm.p_2;

import wm.j_2;
import wm.m0_2;

/**
 * Lists image paths. The hs.d_2.a_2 callback a() reorders rows, and selection is tracked by path
 * string.
 */
public final class ImagePreviewAdapter extends BaseListAdapter<String, ImagePreviewAdapter.ImageViewHolder> implements hs.d_2.a_2 {

    public static final Companion Companion = new Companion(null);

    public EditMode mode;
    public final Context context;

    public final vm.l_2<Integer, c0_2> onRemove;
    public final p_2<String, Integer, c0_2> onCrop;

    public final i_2 selectionHelper = im.j_2.b(new vm.a_2<androidx.recyclerview.widget.h_2>() {
        @Override
        public androidx.recyclerview.widget.h_2 invoke() {
            // The callback is this adapter, so a() receives the moves.
            final hs.d_2 callback = new hs.d_2(15, ImagePreviewAdapter.this);
            return new androidx.recyclerview.widget.h_2(callback);
        }
    });

    public final androidx.recyclerview.widget.h_2 getSelectionHelper() {
        // The helper is read through getValue and attached in onAttachedToRecyclerView.
        return (androidx.recyclerview.widget.h_2) this.selectionHelper.getValue();
    }

    /**
     * Holds paths, not positions, so selection follows an item through moves. Duplicate paths
     * share one state.
     */
    public final HashSet<String> selectedItems = new HashSet<>();
    public boolean selectAll;

    public final EditMode getMode() {
        return this.mode;
    }

    public final void setMode(EditMode value) {
        wm.s_2.g(value, "mode");
        this.mode = value;
        // Rebinds every row with a payload, so only button visibility changes and images are not
        // reloaded.
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_MODE_CHANGE);
    }

    public final class ImageViewHolder extends RecyclerView.e0_2{
        public final ImageView imageView;
        public final TextView indexText;
        public final View deleteButton;
        public final View cropButton;
        public final View infoLayout;
        public final CheckBox checkBox;
        public ImageViewHolder(final View itemView) {
            super(itemView);
            wm.s_2.g(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.iv_img);
            wm.s_2.f(findViewById, "itemView.findViewById(R.id.iv_img)");
            this.imageView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_index);
            wm.s_2.f(findViewById2, "itemView.findViewById(R.id.tv_index)");
            this.indexText = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.btn_delete);
            wm.s_2.f(findViewById3, "itemView.findViewById(R.id.btn_delete)");
            this.deleteButton = findViewById3;
            View findViewById4 = itemView.findViewById(R.id.btn_crop);
            wm.s_2.f(findViewById4, "itemView.findViewById(R.id.btn_crop)");
            this.cropButton = findViewById4;
            View findViewById5 = itemView.findViewById(R.id.ll_info);
            wm.s_2.f(findViewById5, "itemView.findViewById(R.id.ll_info)");
            this.infoLayout = findViewById5;
            View findViewById6 = itemView.findViewById(R.id.chk);
            wm.s_2.f(findViewById6, "itemView.findViewById(R.id.chk)");
            this.checkBox = (CheckBox) findViewById6;

            final ImageViewHolder imageViewHolder = this;
            // The listeners read the position at event time, so they see rows that have moved or
            // been removed since binding.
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

        public static final boolean onTouch(ImagePreviewAdapter adapter, ImageViewHolder holder, View view, MotionEvent event) {
            wm.s_2.g(adapter, "this$0");
            wm.s_2.g(holder, "this$1");
            // Outside IDLE, ACTION_DOWN is consumed and starts either a reorder through the helper
            // or a selection toggle. In IDLE the event is left to other handlers.
            if(ImagePreviewAdapter.getModeOf(adapter) != EditMode.IDLE && event.getAction() == MotionEvent.ACTION_DOWN) {
                switch(ImagePreviewAdapter.getModeOf(adapter)) {
                    case RE_ODER:
                        ImagePreviewAdapter.getSelectionHelperOf(adapter).H(holder);
                        break;
                    case SELECTION:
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
            wm.s_2.g(holder, "this$0");
            wm.s_2.g(adapter, "this$1");
            // The row is removed before onRemove runs, so the callback sees the shortened list.
            int index = holder.getAbsoluteAdapterPosition();
            adapter.getItems().remove(index);
            adapter.notifyItemRemoved(index);
            // Rows from the removed index onward shift down by one and need new numbers.
            adapter.notifyItemRangeChanged(index, adapter.getItemCount(), PAYLOAD_UPDATE_POSITION);
            vm.l_2<Integer, c0_2> onRemove = ImagePreviewAdapter.getOnRemove(adapter);
            onRemove.invoke(index);
        }

        public static final void onCropClick(ImagePreviewAdapter adapter, ImageViewHolder holder, View view) {
            wm.s_2.g(adapter, "this$0");
            wm.s_2.g(holder, "this$1");
            p_2<String, Integer, c0_2> onCrop = ImagePreviewAdapter.getOnCrop(adapter);
            String path = adapter.getItems().get(holder.getAbsoluteAdapterPosition());
            onCrop.invoke(path, holder.getAbsoluteAdapterPosition());
        }

        public static final void onInfoClick(ImagePreviewAdapter adapter, ImageViewHolder holder, View view) {
            wm.s_2.g(adapter, "this$0");
            wm.s_2.g(holder, "this$1");
            // Outside IDLE the info area does nothing, so taps there only select or reorder.
            if (ImagePreviewAdapter.getModeOf(adapter) == EditMode.IDLE) {
                p_2<String, Integer, c0_2> onCrop = ImagePreviewAdapter.getOnCrop(adapter);
                String path = adapter.getItems().get(holder.getAbsoluteAdapterPosition());
                onCrop.invoke(path, holder.getAbsoluteAdapterPosition());
            }
        }

        public final void updateMode(EditMode mode) {
            wm.s_2.g(mode, "mode");
            boolean isEdit = mode != EditMode.IDLE;
            // 4 is View.INVISIBLE and 0 is View.VISIBLE. Hidden buttons keep their layout space,
            // so rows don't resize between modes.
            this.cropButton.setVisibility(isEdit ? 4 : 0);
            this.deleteButton.setVisibility(isEdit ? 4 : 0);
            this.checkBox.setVisibility(mode == EditMode.SELECTION ? 0 : 4);
        }
    }

    public ImagePreviewAdapter(final List<String> items, EditMode mode, Context context,
            vm.l_2<? super Integer, c0_2> onRemove, p_2<? super String, ? super Integer, c0_2> onCrop) {
        // super must come first, so the null checks below run after items reach w_2.q0.
        super(w_2.q0(items));
        wm.s_2.g(items, "items");
        wm.s_2.g(mode, "mode");
        wm.s_2.g(context, "context");
        wm.s_2.g(onRemove, "onRemove");
        wm.s_2.g(onCrop, "onCrop");
        this.mode = mode;
        this.context = context;
        this.onRemove = (vm.l_2<Integer, c0_2>) onRemove;
        this.onCrop = (p_2<String, Integer, c0_2>) onCrop;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(j_2 marker) {
            this();
        }
    }

    // Default-arguments constructor: mask bit 2 selects IDLE as the mode
    public ImagePreviewAdapter(List items, EditMode mode, Context context, vm.l_2 onRemove, p_2 onCrop, int mask, j_2 marker){
        this(items, (mask & 2) != 0 ? EditMode.IDLE : mode, context, onRemove, onCrop);
    }

    @Override
    public ImageViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        wm.s_2.g(layoutInflater, "inflater");
        wm.s_2.g(viewGroup, "parent");
        View cell = layoutInflater.inflate(R.layout.item_image_preview, viewGroup, false);
        wm.s_2.f(cell, "cell");
        return new ImageViewHolder(cell);
    }

    public final void bindItem(ImageViewHolder holder, int position){
        String item = (String)this.getItems().get(position);
        ((h_2) ((h_2) ((h_2) com.bumptech.glide.b_2.u(this.context.getApplicationContext())
                .s(item)
                .g(b7.j_2.b))
                .h0(true))
                .l(R.color.gray))
                .y0(holder.getImageView());

        TextView cnIndexText = holder.getIndexText();
        m0_2 stringCompanion = m0_2.a;
        // Row numbers are one-based and padded to two digits: position 0 shows "01", position 99
        // shows "100".
        String format = String.format("%02d", Arrays.copyOf(new Object[]{position + 1}, 1));
        wm.s_2.f(format, "format(format, *args)");
        cnIndexText.setText((CharSequence)format);
        // Selection state is looked up by path, so it survives reordering.
        holder.getCheckBox().setChecked(selectedItems.contains(item));
        holder.updateMode(mode);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position){
            wm.s_2.g(viewHolder, "viewHolder");
            this.bindItem(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position, List<Object> payloads){
        wm.s_2.g(holder, "holder");
        wm.s_2.g(payloads, "payloads");
        // The first recognised payload is applied and the loop returns, so any later payloads in
        // the list are skipped.
        for(Object payload : payloads ) {
            if (wm.s_2.b(payload, PAYLOAD_MODE_CHANGE)) {
                holder.updateMode(this.mode);
                return;
            }

            if (wm.s_2.b(payload, PAYLOAD_TOGGLE_SELECTION)) {
                CheckBox selectionCheckBox = holder.getCheckBox();
                selectionCheckBox.setChecked(selectedItems.contains(getItems().get(position)));
                return;
            }

            if(wm.s_2.b(payload, PAYLOAD_UPDATE_POSITION)) {
                TextView indexText = holder.getIndexText();
                m0_2 stringCompanion = m0_2.a;
                String format = String.format("%02d", Arrays.copyOf(new Object[]{position + 1}, 1));
                wm.s_2.f(format, "format(format, *args)");
                indexText.setText((CharSequence)format);
                return;
            }
        }
        // Reached when payloads is empty or none are recognised, so the superclass handles the
        // bind.
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public void c(RecyclerView.e0_2 holder) {
        wm.s_2.g(holder, "holder");
    }

    @Override
    public void d(RecyclerView.e0_2 holder, int i) {
    }

    @Override
    public void a(int from, int to) {
            // Only the two rows swap. Their index texts are not renumbered here.
            Collections.swap((List)this.getItems(), from, to);
            this.notifyItemMoved(from, to);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wm.s_2.g(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.getSelectionHelper().m(recyclerView);
    }

    public final void toggleSelection(final int index) {
        // A null item from w_2.P makes the call a no-op.
        final String item = w_2.P(getItems(), index);
        if(item == null) return;
        // Any single toggle clears selectAll, so the next toggleSelectAll selects everything
        // again.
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
        // Alternates between selecting every item and clearing all, regardless of individual
        // toggles made in between.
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

    public final void removeSelected() {
        if(this.selectedItems.isEmpty()) {
            return ;
        }

        // positions of the selected items in the list
        Iterable selected = this.selectedItems;
        ArrayList positions = new ArrayList<>(jm.p_2.s(selected, 10));
        for (String item : (Iterable<String>) selected) {
            // indexOf returns the first match, or -1 for a path no longer present.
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

        // Each remove shifts later indices down, so order decides the outcome. From A,B,C,D,E with
        // B and D selected, removing 3 then 1 leaves A,C,E, but 1 then 3 leaves A,C,D.
        Iterable removalOrder = w_2.h0(foundPositions);
        // Cleared before removal so no stale paths survive. onRemove is not called on this path.
        this.selectedItems.clear();
        for (Number number : (Iterable<Number>) removalOrder) {
            int position = number.intValue();
            this.getItems().remove(position);
            this.notifyItemRemoved(position);
        }

        // Every remaining row may have a new number after removals anywhere in the list.
        this.notifyItemRangeChanged(0, this.getItemCount(), PAYLOAD_UPDATE_POSITION);
    }

    /**
     * Payloads are compared by equality, so these strings must stay distinct.
     */
    private static final String PAYLOAD_MODE_CHANGE = "PAYLOAD_MODE_CHANGE";
    private static final String PAYLOAD_TOGGLE_SELECTION = "PAYLOAD_TOGGLE_SELECTION";
    private static final String PAYLOAD_UPDATE_POSITION = "PAYLOAD_UPDATE_POSITION";

    public static final androidx.recyclerview.widget.h_2 getSelectionHelperOf(ImagePreviewAdapter adapter) {
        return adapter.getSelectionHelper();
    }

    public static final EditMode getModeOf(ImagePreviewAdapter adapter) {
        return adapter.mode;
    }

    public static final p_2<String, Integer, c0_2> getOnCrop(ImagePreviewAdapter adapter) {
        return adapter.onCrop;
    }

    public static final vm.l_2<Integer, c0_2> getOnRemove(ImagePreviewAdapter adapter) {
        return adapter.onRemove;
    }
}
