/*
 * Shows a grid of colour swatches from a list of colour strings and keeps the picked colour in a
 * set that normally holds one entry. Each cell is tinted and gets its check mark and outline in
 * onBindViewHolder. A tap in a ViewHolder, or a call to select, swaps the selection and rebinds
 * only the old and new cells with the PAY_SELECTION payload, so the payload overload updates just
 * the check mark. Only a tap tells the listener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final Context context;
    private final List<String> colors;
    private final ColorListener listener;
    /**
     * Selected colour strings. A tap or select keeps at most one entry, but addSelected can add
     * more; after that, firstOrNull returns whichever entry the HashSet iterates first.
     */
    private final HashSet<String> selected;

    public interface ColorListener {
        void onColorClicked(String str);

        void onSelectionChanged(Set<String> set);
    }

    /**
     * Copies the given strings into a new ArrayList, so later changes to the caller's list are not
     * seen. No method replaces the palette afterwards.
     */
    public ColorAdapter(List<String> list, Context context2, ColorListener colorListener) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
        this.listener = colorListener;
        this.colors = new ArrayList();
        this.selected = new HashSet<>();
        this.colors.clear();
        this.colors.addAll(list);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // getOrNull yields null for a position outside the list, so such a cell is left as it was.
        String str = CollectionsKt.getOrNull(this.colors, i);
        if (str != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every entry must be a valid colour string.
            int parseColor = Color.parseColor(str);
            viewHolder.getVColor().setBackgroundTintList(ColorStateList.valueOf(parseColor));
            // The check image shows only for the selected colour.
            viewHolder.getImage().setVisibility(CollectionsKt.contains(this.selected, CollectionsKt.getOrNull(this.colors, i)) ? View.VISIBLE : View.GONE);
            // The outline shows only when the parsed value equals one of these two colour ints;
            // every other colour hides it.
            viewHolder.getVStroke().setVisibility(parseColor == -1 || parseColor == -16777216 ? View.VISIBLE : View.GONE);
        }
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder viewHolder, int i, List<Object> list) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        Iterator<Object> it = list.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual("PAY_SELECTION", it.next())) {
                viewHolder.getImage().setVisibility(CollectionsKt.contains(this.selected, CollectionsKt.getOrNull(this.colors, i)) ? View.VISIBLE : View.GONE);
                return;
            }
        }
        super.onBindViewHolder(viewHolder, i, list);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_color_grid_2, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ViewHolder(inflate);
    }

    public final int getItemCount() {
        return this.colors.size();
    }

    /**
     * Moves the selection to str without calling the listener. Example: colours [A, B, C] with A
     * selected; select("C") finds old 0 and new 2, leaves {C} and rebinds cells 0 and 2. When the
     * two indexes match, the set is left unchanged. This includes the case where neither colour is
     * in the list.
     */
    public final void select(String str) {
        if (str == null) {
            return;
        }
        int oldIndex = CollectionsKt.indexOf(this.colors, CollectionsKt.firstOrNull(this.selected));
        int newIndex = CollectionsKt.indexOf(this.colors, str);
        if (oldIndex != newIndex) {
            this.selected.clear();
            this.selected.add(str);
            if (oldIndex != -1) {
                notifyItemChanged(oldIndex, "PAY_SELECTION");
            }
            if (newIndex != -1) {
                notifyItemChanged(newIndex, "PAY_SELECTION");
            }
        }
    }

    /**
     * Adds without clearing the set or notifying RecyclerView, so the check mark appears only on a
     * later bind.
     */
    public final void addSelected(String str) {
        if (str == null) {
            return;
        }
        this.selected.add(str);
    }

    /**
     * Rebinds every cell without a payload, so each one is fully rebound; an empty set skips the
     * refresh.
     */
    public final void clearSelection() {
        if (!this.selected.isEmpty()) {
            this.selected.clear();
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final kotlin.Lazy imageLazy;
        private final kotlin.Lazy vColorLazy;
        private final kotlin.Lazy vStrokeLazy;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.vColorLazy = LazyKt.lazy(() -> view.findViewById(R.id.vColor));
            this.vStrokeLazy = LazyKt.lazy(() -> view.findViewById(R.id.vStroke));
            this.imageLazy = LazyKt.lazy(() -> view.findViewById(R.id.image));
            // One click listener per holder. It reads the position at tap time because the holder
            // is reused for other rows.
            view.setOnClickListener(v -> onClick(ColorAdapter.this, this, v));
        }

        public static final void onClick(ColorAdapter colorAdapter, ViewHolder viewHolder, View view) {
            List list;
            HashSet hashSet;
            HashSet hashSet2;
            HashSet hashSet3;
            int i;
            Intrinsics.checkNotNullParameter(colorAdapter, "this$1");
            Intrinsics.checkNotNullParameter(viewHolder, "this$0");
            // NO_POSITION (-1) makes getOrNull return null, and the tap is ignored.
            int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
            String str = (String) CollectionsKt.getOrNull(colorAdapter.colors, bindingAdapterPosition);
            if (str != null) {
                hashSet2 = colorAdapter.selected;
                // Tapping the colour that is already first in the set does nothing, and neither
                // listener method is called.
                if (!Intrinsics.areEqual(CollectionsKt.firstOrNull(hashSet2), str)) {
                    list = colorAdapter.colors;
                    hashSet = colorAdapter.selected;
                    // Finds the list index of the previous selection before the set is cleared; -1
                    // when there was none.
                    Iterator it2 = list.iterator();
                    int i2 = 0;
                    while (true) {
                        if (!it2.hasNext()) {
                            i = -1;
                            break;
                        } else if (Intrinsics.areEqual(it2.next(), CollectionsKt.firstOrNull(hashSet))) {
                            i = i2;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    hashSet3 = colorAdapter.selected;
                    hashSet3.clear();
                    colorAdapter.selected.add(str);
                    colorAdapter.notifyItemChanged(bindingAdapterPosition, "PAY_SELECTION");
                    if (i != -1) {
                        colorAdapter.notifyItemChanged(i, "PAY_SELECTION");
                    }
                    ColorListener listener = colorAdapter.listener;
                    if (listener != null) {
                        // Receives the adapter's own set, not a copy, so a kept reference sees
                        // later changes. The set is already updated when this runs, and it runs
                        // before onColorClicked.
                        listener.onSelectionChanged(colorAdapter.selected);
                    }
                    ColorListener clickListener = colorAdapter.listener;
                    if (clickListener != null) {
                        clickListener.onColorClicked(str);
                    }
                }
            }
        }

        public final View getVColor() {
            return (View) this.vColorLazy.getValue();
        }

        public final View getVStroke() {
            return (View) this.vStrokeLazy.getValue();
        }

        public final View getImage() {
            return (View) this.imageLazy.getValue();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
