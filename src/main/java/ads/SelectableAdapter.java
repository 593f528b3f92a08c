/*
 * List adapter that turns item clicks into selection, kept in a HashSet of items rather than
 * positions. toggleSelection and toggleSelectAll update the set and notify rows with the
 * PAY_SELECTION payload, so onBindViewHolder only calls bindItem. They then pass the set itself to
 * the optional SelectionListener. Selection follows equals and hashCode, so equal items count as
 * one.
 */
package ads;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;



import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SelectableAdapter<T, V extends RecyclerView.ViewHolder>
    extends BaseListAdapter<T, V> {
  public final boolean multiSelect;
  public final SelectionListener<T> selectionListener;
  public final Set<T> selectedItems;
  public boolean allSelected;
  public static final SelectableAdapter.Companion companion =
      new SelectableAdapter.Companion(null);

  public SelectableAdapter(
      List list,
      boolean multi,
      SelectionListener listener,
      int i,
      DefaultConstructorMarker defaultConstructorMarker) {
    // Default-argument bridge: mask bit 0 gives an empty list, bit 1 turns on multi-select, and
    // bit 2 gives no listener.
    this((i & 1) != 0 ? CollectionsKt.emptyList() : list, (i & 2) != 0 ? true : multi, (i & 4) != 0 ? null : listener);
  }

  public SelectableAdapter(
          List<? extends T> items, boolean multi, SelectionListener<T> listener) {
    // The items are copied into a mutable list, because the base adapter edits its list in place.
    super(CollectionsKt.toMutableList(items));
    multiSelect = multi;
    selectionListener = listener;
    selectedItems = new HashSet<>();
  }

  public abstract void bindItem(V holder, int position);

  /**
   * Maps each selected item to its first index in the list and drops -1 for items no longer
   * present: items [a, b, c] with selection {c, x} give {2}.
   */
  public final Set<Integer> getSelectedPositions() {
    Iterable selected = getSelectedItems();
    ArrayList positions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));

    for (Object item : selected) {
      positions.add(getItems().indexOf(item));
    }

    Collection destination = new ArrayList<>();

    for (Object element : positions) {
      if (((Number) element).intValue() != -1) {
        destination.add(element);
      }
    }

    return CollectionsKt.toSet(destination);
  }

  public Set<T> getSelectedItems() {
    return selectedItems;
  }

  public boolean isAllSelected() {
    return allSelected;
  }

  public boolean isMultiSelect() {
    return multiSelect;
  }

  public boolean isSelected(T item) {
    return CollectionsKt.contains(getSelectedItems(), item);
  }

  public void onBindViewHolder(V holder, int position) {
    bindItem(holder, position);
  }

  public void onBindViewHolder(V holder, int position, List<Object> payloads) {
    for (Object o : payloads) {
      // A selection payload only rebinds through bindItem; any other payload list goes to the
      // default handling.
      if (Intrinsics.areEqual(o, "PAY_SELECTION")) {
        bindItem(holder, position);
        return;
      }
    }
    super.onBindViewHolder(holder, position, payloads);
  }

  public SelectionListener<T> getSelectionListener() {
    return selectionListener;
  }

  /**
   * Overrides the base click handling, so a click toggles selection and the base item-click
   * listener is not called.
   */
  public void onItemClicked(V viewHolder) {
    toggleSelection(viewHolder.getAbsoluteAdapterPosition());
  }

  public void setAllSelected(boolean z) {
    allSelected = z;
  }

  public final void toggleSelectAll() {
    setAllSelected(!isAllSelected());
    if (isAllSelected()) {
      getSelectedItems().addAll(getItems());
    } else {
      getSelectedItems().clear();
    }

    // Every row is rebound with the selection payload, because any of them may have changed state.
    notifyItemRangeChanged(0, getItemCount(), "PAY_SELECTION");
    SelectionListener selectionListener = getSelectionListener();
    if (selectionListener != null) {
      selectionListener.onSelectionChanged(getSelectedItems());
    }
  }

  public final void toggleSelection(int position) {
    Object item = CollectionsKt.getOrNull(getItems(), position);
    // An out-of-range position, including NO_POSITION, or a null entry leaves the selection
    // unchanged.
    if (item == null) {
    } else {
      // Any single toggle ends the select-all state, even one that adds the last unselected item.
      setAllSelected(false);
      if (isMultiSelect()) {
        if (getSelectedItems().contains(item)) {
          getSelectedItems().remove(item);
        } else {
          getSelectedItems().add((T) item);
        }

        notifyItemChanged(position, "PAY_SELECTION");
      } else {
        // In single mode, the old row is found from the first item the set yields, the set is
        // reduced to the clicked item, and both rows are redrawn. For example, with b selected at
        // 1, a click on c at 2 notifies 2 and then 1; clicking the row that is already selected
        // keeps it selected.
        int previousSelectedPosition =
            CollectionsKt.indexOf(getItems(), CollectionsKt.firstOrNull(getSelectedItems()));
        getSelectedItems().clear();
        getSelectedItems().add((T) item);
        notifyItemChanged(position, "PAY_SELECTION");
        if (previousSelectedPosition != -1) {
          notifyItemChanged(previousSelectedPosition, "PAY_SELECTION");
        }
      }

      SelectionListener selectionListener = getSelectionListener();
      if (selectionListener != null) {
        selectionListener.onSelectionChanged(getSelectedItems());
      }
    }
  }

  public interface SelectionListener<T> {
    void onSelectionChanged(Set<? extends T> itemSet);
  }

  public static final class Companion {
    public Companion() {}

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
