package pdfreader.pdfviewer.tool.docreader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the file and trash lists: the rows of a list (inline ad rows would share it, so items are
 * Objects; no ad is ever ready, so none is added, and the lifecycle, canShowAd and singleLine
 * arguments go unused), with a selection mode in which a tap checks a row instead of opening it.
 */
public abstract class BaseSelectionItemAdsAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** Payload of a rebind that only changes the selection mode and checked state. */
    private static final Object PAYLOAD_SELECTION = new Object();

    private final List<Object> items;
    private final Activity context;
    private final Set<T> selected = new LinkedHashSet<>();
    private boolean selectionMode;
    private Function2<? super Boolean, ? super Set<T>, Unit> onSelectionChanged;
    private Function0<Unit> onDataChanged;
    private Function1<? super Boolean, Unit> onLoadingChanged;

    public BaseSelectionItemAdsAdapter(Lifecycle lifecycle, List<T> items, Activity context, Function0<Boolean> canShowAd, boolean singleLine) {
        this.items = new ArrayList<>(items);
        this.context = context;
    }

    /** Default-argument form: bit 16 leaves singleLine at false. */
    public BaseSelectionItemAdsAdapter(Lifecycle lifecycle, List<T> items, Activity context, Function0<Boolean> canShowAd, boolean singleLine, int mask, DefaultConstructorMarker marker) {
        this(lifecycle, items, context, canShowAd, (mask & 16) != 0 ? false : singleLine);
    }

    public List<Object> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return (T) items.get(position);
    }

    public Activity getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ---- hooks ----

    public abstract VH createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    /** Binds one row; the base part sets its checked state. */
    public void bindItem(VH viewHolder, int position) {
        updateCheckedState(viewHolder, position, isItemChecked(position));
    }

    public void updateCheckedState(VH viewHolder, int position, boolean checked) {
    }

    public void updateSelectionMode(VH viewHolder, int position, boolean selectionMode) {
    }

    /** Null means "no diff": the whole list is rebound. */
    public DiffUtil.Callback createDiffCallback(List<Object> oldItems, List<Object> newItems) {
        return null;
    }

    public int findPositionOf(T item) {
        return items.indexOf(item);
    }

    /** Whether a row may be selected. */
    public boolean shouldShowItem(T item) {
        return true;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains(PAYLOAD_SELECTION)) {
            updateSelectionMode(holder, position, selectionMode);
            updateCheckedState(holder, position, isItemChecked(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    // ---- lists ----

    public void submitList(List<T> list, boolean force) {
        submitList(list, force, null);
    }

    /**
     * Replaces the rows. With force, or without a diff callback, every row is rebound; otherwise
     * only the rows the diff reports. Selected items that are gone are dropped from the selection.
     */
    public void submitList(List<T> list, boolean force, Function0<Unit> onCommitted) {
        List<Object> newItems = new ArrayList<>(list);
        DiffUtil.Callback diff = force ? null : createDiffCallback(new ArrayList<>(items), newItems);
        if (onLoadingChanged != null) onLoadingChanged.invoke(true);
        DiffUtil.DiffResult result = diff != null ? DiffUtil.calculateDiff(diff) : null;
        items.clear();
        items.addAll(newItems);
        if (result != null) {
            result.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
        if (onLoadingChanged != null) onLoadingChanged.invoke(false);
        if (selected.retainAll(newItems)) {
            notifySelectionChanged();
        }
        if (onDataChanged != null) onDataChanged.invoke();
        if (onCommitted != null) onCommitted.invoke();
    }

    // ---- selection ----

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** Turning the mode off also clears the selection. */
    public void setSelectionMode(boolean enabled) {
        if (!enabled) {
            selected.clear();
        }
        selectionMode = enabled;
        notifyItemRangeChanged(0, items.size(), PAYLOAD_SELECTION);
        notifySelectionChanged();
    }

    /** Leaves selection mode with nothing selected. */
    public void clearSelection() {
        setSelectionMode(false);
    }

    public boolean isItemChecked(int position) {
        return position >= 0 && position < items.size() && selected.contains(items.get(position));
    }

    /** Checks or unchecks the row at position. */
    @SuppressWarnings("unchecked")
    public void toggleItemSelection(int position, Object item) {
        T value = (T) item;
        if (!selected.remove(value)) {
            if (!shouldShowItem(value)) return;
            selected.add(value);
        }
        notifyItemChanged(position, PAYLOAD_SELECTION);
        notifySelectionChanged();
    }

    public void handleItemClick(int position, T item) {
        toggleItemSelection(position, item);
    }

    public void selectItem(int position, T item) {
        if (!selected.contains(item)) {
            toggleItemSelection(position, item);
        }
    }

    public void selectItem(T item) {
        selectItem(findPositionOf(item), item);
    }

    @SuppressWarnings("unchecked")
    public void selectAll() {
        for (Object item : items) {
            if (shouldShowItem((T) item)) selected.add((T) item);
        }
        selectionMode = true;
        notifyItemRangeChanged(0, items.size(), PAYLOAD_SELECTION);
        notifySelectionChanged();
    }

    @SuppressWarnings("unchecked")
    public boolean isAllSelected() {
        for (Object item : items) {
            if (shouldShowItem((T) item) && !selected.contains(item)) return false;
        }
        return !items.isEmpty();
    }

    public void toggleSelectAll() {
        if (isAllSelected()) {
            selected.clear();
            notifyItemRangeChanged(0, items.size(), PAYLOAD_SELECTION);
            notifySelectionChanged();
        } else {
            selectAll();
        }
    }

    public Set<T> getSelectedItems() {
        return new LinkedHashSet<>(selected);
    }

    /** Removes the selected rows from the list, leaves selection mode, then runs onDone. */
    public void deleteSelected(Function0<Unit> onDone) {
        List<Object> remaining = new ArrayList<>(items);
        remaining.removeAll(selected);
        selected.clear();
        selectionMode = false;
        items.clear();
        items.addAll(remaining);
        notifyDataSetChanged();
        notifySelectionChanged();
        if (onDataChanged != null) onDataChanged.invoke();
        if (onDone != null) onDone.invoke();
    }

    public void setOnSelectionChanged(Function2<? super Boolean, ? super Set<T>, Unit> listener) {
        this.onSelectionChanged = listener;
    }

    public void setOnDataChanged(Function0<Unit> listener) {
        this.onDataChanged = listener;
    }

    public void setOnLoadingChanged(Function1<? super Boolean, Unit> listener) {
        this.onLoadingChanged = listener;
    }

    private void notifySelectionChanged() {
        if (onSelectionChanged != null) {
            onSelectionChanged.invoke(selectionMode, getSelectedItems());
        }
    }
}
