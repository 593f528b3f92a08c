package ads;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jm.o_2;
import jm.p_2;
import jm.w_2;

import wm.j_2;
import wm.s_2;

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
      j_2 defaultConstructorMarker) {
    this((i & 1) != 0 ? o_2.i() : list, (i & 2) != 0 ? true : multi, (i & 4) != 0 ? null : listener);
  }

  public SelectableAdapter(
          List<? extends T> items, boolean multi, SelectionListener<T> listener) {
    super(w_2.q0(items));
    multiSelect = multi;
    selectionListener = listener;
    selectedItems = new HashSet<>();
  }

  public abstract void bindItem(V holder, int position);

  public final Set<Integer> getSelectedPositions() {
    Iterable selected = getSelectedItems();
    ArrayList positions = new ArrayList<>(p_2.s(selected, 10));

    for (Object item : selected) {
      positions.add(getItems().indexOf(item));
    }

    Collection destination = new ArrayList<>();

    for (Object element : positions) {
      if (((Number) element).intValue() != -1) {
        destination.add(element);
      }
    }

    return w_2.s0(destination);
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
    return w_2.G(getSelectedItems(), item);
  }

  public void onBindViewHolder(V holder, int position) {
    bindItem(holder, position);
  }

  public void onBindViewHolder(V holder, int position, List<Object> payloads) {
    for (Object o : payloads) {
      if (s_2.b(o, "PAY_SELECTION")) {
        bindItem(holder, position);
        return;
      }
    }
    super.onBindViewHolder(holder, position, payloads);
  }

  public SelectionListener<T> getSelectionListener() {
    return selectionListener;
  }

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

    notifyItemRangeChanged(0, getItemCount(), "PAY_SELECTION");
    SelectionListener selectionListener = getSelectionListener();
    if (selectionListener != null) {
      selectionListener.onSelectionChanged(getSelectedItems());
    }
  }

  public final void toggleSelection(int position) {
    Object item = w_2.P(getItems(), position);
    if (item == null) {
    } else {
      setAllSelected(false);
      if (isMultiSelect()) {
        if (getSelectedItems().contains(item)) {
          getSelectedItems().remove(item);
        } else {
          getSelectedItems().add((T) item);
        }

        notifyItemChanged(position, "PAY_SELECTION");
      } else {
        int previousSelectedPosition =
            w_2.R(getItems(), w_2.N(getSelectedItems()));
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

    public Companion(j_2 defaultConstructorMarker) {
      this();
    }
  }
}
