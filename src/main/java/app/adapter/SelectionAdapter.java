/*
 * Lists items of any type as radio buttons labelled by a caller-supplied function and keeps the
 * chosen items in a set. In single-select mode a tap replaces the selection and rebinds the old
 * and new rows with the PAY_SELECTION payload. In multi-select mode a tap toggles the tapped item
 * and rebinds only that row. The payload overload of onBindViewHolder then updates just the
 * checked state, and the listener is told after every tap that changes the set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;

public final class SelectionAdapter<T> extends RecyclerView.Adapter<SelectionAdapter<T>.ViewHolder> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final Context context;
    private final List<T> items;
    private final SelectionListener<T> listener;
    private final boolean multiSelect;
    /**
     * Maps an item to its radio-button text; it is called on every full bind.
     */
    private final Function1<T, String> titleProvider;
    /**
     * Chosen items. Single-select taps keep one entry, but select can add more; after that,
     * firstOrNull returns whichever entry the HashSet iterates first.
     */
    private final HashSet<T> selected;

    public interface SelectionListener<T> {
        void onSelectionChanged(Set<? extends T> set);
    }

    /**
     * Copies the items into a new ArrayList, so later changes to the caller's list are not shown.
     */
    public SelectionAdapter(List<? extends T> list, Context context2, Function1<? super T, String> function1, SelectionListener<T> selectionListener, boolean z) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(function1, "onGetTitle");
        this.context = context2;
        this.titleProvider = (Function1<T, String>) function1;
        this.listener = selectionListener;
        this.multiSelect = z;
        this.items = new ArrayList();
        this.selected = new HashSet<>();
        this.items.clear();
        this.items.addAll(list);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getRadioButton().setText(this.titleProvider.invoke(this.items.get(i)));
        // The checked state is set on every bind, so a recycled button never keeps the previous
        // row's state.
        viewHolder.getRadioButton().setChecked(CollectionsKt.contains(this.selected, CollectionsKt.getOrNull(this.items, i)));
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder viewHolder, int i, List<Object> list) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        Iterator<Object> it = list.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual("PAY_SELECTION", it.next())) {
                viewHolder.getRadioButton().setChecked(CollectionsKt.contains(this.selected, CollectionsKt.getOrNull(this.items, i)));
                return;
            }
        }
        super.onBindViewHolder(viewHolder, i, list);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_selection_items, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ViewHolder(inflate);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Adds without clearing, even in single-select mode, and without notifying, so rows already
     * shown change only on a later bind.
     */
    public final void select(T t) {
        if (t == null) {
            return;
        }
        this.selected.add(t);
    }

    /**
     * Returns the live set, not a copy; changing it bypasses notifications and the listener.
     */
    public final HashSet<T> getSelected() {
        return this.selected;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final kotlin.Lazy radioButtonLazy;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.radioButtonLazy = LazyKt.lazy(() -> (RadioButton) view.findViewById(R.id.rd));
            view.setOnClickListener(v -> onClick(SelectionAdapter.this, this, v));
        }

        public static final void onClick(SelectionAdapter selectionAdapter, SelectionAdapter.ViewHolder viewHolder, View view) {
            List list;
            HashSet hashSet;
            HashSet hashSet2;
            HashSet hashSet3;
            int i;
            Intrinsics.checkNotNullParameter(selectionAdapter, "this$1");
            Intrinsics.checkNotNullParameter(viewHolder, "this$0");
            int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
            // NO_POSITION or an out-of-range position gives null, and the tap is ignored; a null
            // item in the list is ignored the same way.
            Object item = CollectionsKt.getOrNull(selectionAdapter.items, bindingAdapterPosition);
            if (item != null) {
                if (!selectionAdapter.multiSelect) {
                    hashSet2 = selectionAdapter.selected;
                    // Tapping the item that is already first in the set returns here, before the
                    // listener, so a repeated single-select tap changes nothing.
                    if (!Intrinsics.areEqual(CollectionsKt.firstOrNull(hashSet2), item)) {
                        list = selectionAdapter.items;
                        hashSet = selectionAdapter.selected;
                        // Locates the previous selection's row before the set is cleared; -1 when
                        // none is in the list. Example: items [X, Y, Z] with Y selected; tapping Z
                        // gives i = 1, the set becomes {Z}, and rows 2 and 1 are rebound.
                        Iterator it2 = list.iterator();
                        int i2 = 0;
                        while (true) {
                            if (!it2.hasNext()) {
                                i = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(it2.next(), CollectionsKt.firstOrNull(hashSet))) {
                                i = i2;
                                break;
                            }
                            i2++;
                        }
                        hashSet3 = selectionAdapter.selected;
                        hashSet3.clear();
                        selectionAdapter.getSelected().add(item);
                        selectionAdapter.notifyItemChanged(bindingAdapterPosition, "PAY_SELECTION");
                        if (i != -1) {
                            selectionAdapter.notifyItemChanged(i, "PAY_SELECTION");
                        }
                    } else {
                        return;
                    }
                } else {
                    // Multi-select toggles: tapping X with {X, Y} leaves {Y}, and tapping it again
                    // gives {X, Y}. Only the tapped row is rebound.
                    if (selectionAdapter.selected.contains(item)) {
                        selectionAdapter.selected.remove(item);
                    } else {
                        selectionAdapter.selected.add(item);
                    }
                    selectionAdapter.notifyItemChanged(bindingAdapterPosition, "PAY_SELECTION");
                }
                SelectionListener listener = selectionAdapter.listener;
                if (listener != null) {
                    // The adapter's own set is passed, so a kept reference changes with later
                    // taps.
                    listener.onSelectionChanged(selectionAdapter.selected);
                }
            }
        }

        public final RadioButton getRadioButton() {
            return (RadioButton) this.radioButtonLazy.getValue();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SelectionAdapter(List list, Context context2, Function1 function1, SelectionListener selectionListener, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Default-argument bridge: if the mask has 8 set, the listener becomes null, and if it has
        // 16 set, multiSelect becomes false. For mask 24 both defaults apply.
        this(list, context2, function1, (i & 8) != 0 ? null : selectionListener, (i & 16) != 0 ? false : z);
    }
}
