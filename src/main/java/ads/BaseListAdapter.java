/*
 * RecyclerView adapter over a mutable list that reports clicks and item counts through optional
 * Kotlin function listeners. onCreateViewHolder builds each holder through the subclass's
 * createViewHolder and wires its item view to onItemClicked. onItemClicked passes the adapter, the
 * position and the item to the click listener. addItem and replaceItems change the list, notify
 * RecyclerView, then pass the new size to the count listener.
 */
package ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
  public Function3<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, Unit>
      itemClickListener;
  public Function1<? super Integer, Unit> itemCountListener;
  /**
   * Must be mutable, because addItem, clear and addAll write to it in place; the no-argument
   * constructor supplies an empty ArrayList.
   */
  public List<T> items;

  public BaseListAdapter() {
    this(null, 1, null);
  }

  public BaseListAdapter(List<T> items) {
    this.items = items;
  }

  /**
   * Default-argument bridge: when bit 0 of the mask is set, the list argument is ignored and a new
   * ArrayList is used, so mask 1 with null gives an empty list.
   */
  public BaseListAdapter(List list, int i3, DefaultConstructorMarker defaultConstructorMarker) {
    this((i3 & 1) != 0 ? new ArrayList() : list);
  }

  /**
   * The position must lie between 0 and the current size, as List.add requires, and the count
   * listener runs after RecyclerView is told of the insert.
   */
  public void addItem(T item, int position) {
    items.add(position, item);
    notifyItemInserted(position);
    notifyItemCountChanged();
  }

  public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

  public final List<T> getItems() {
    return items;
  }

  public int getItemCount() {
    return items.size();
  }

  public Function3<BaseListAdapter<T, VH>, Integer, T, Unit> getItemClickListener() {
    return (Function3<BaseListAdapter<T, VH>, Integer, T, Unit>) (Function3) itemClickListener;
  }

  public Function1<Integer, Unit> getItemCountListener() {
    return (Function1<Integer, Unit>) itemCountListener;
  }

  public void notifyItemCountChanged() {
    Function1<? super Integer, Unit> function1 = getItemCountListener();
    if (function1 != null) {
      function1.invoke(Integer.valueOf(getItemCount()));
    }
  }

  public void onItemClicked(VH viewHolder) {
    Function3<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, Unit> function3 =
        getItemClickListener();
    if (function3 != null) {
      int position = viewHolder.getAbsoluteAdapterPosition();
      // NO_POSITION means the holder has no adapter position, so the click is dropped rather than
      // reading the list at -1.
      if (position != RecyclerView.NO_POSITION) {
        function3.invoke(this, position, items.get(position));
      }
    }
  }

  public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater LayoutInflater = android.view.LayoutInflater.from(parent.getContext());
    final VH viewH = createViewHolder(LayoutInflater, parent, viewType);
    viewH.itemView.setOnClickListener(view -> onItemClicked(viewH));
    return viewH;
  }

  /**
   * Redraws the whole list with notifyDataSetChanged, then reports the new count; an empty
   * newItems leaves the list empty and reports 0.
   */
  public void replaceItems(List<? extends T> newItems) {
    items.clear();
    items.addAll(newItems);
    notifyDataSetChanged();
    Function1<? super Integer, Unit> function1 = getItemCountListener();
    if (function1 != null) {
      function1.invoke(Integer.valueOf(getItemCount()));
    }
  }

  public void setItemClickListener(
          Function3<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, Unit> listener) {
    itemClickListener = listener;
  }

  public final void setOnItemClick(
          Function3<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, Unit> function3) {
    setItemClickListener(function3);
  }

  public final void setOnItemCountChanged(Function1<? super Integer, Unit> function1) {
    setItemCountListener(function1);
  }

  public void setItemCountListener(Function1<? super Integer, Unit> function1) {
    itemCountListener = function1;
  }

  // Calls addItem, appending at the end when the position argument was omitted.
  public static void addItem$default(
      BaseListAdapter baseListAdapter,
      Object obj,
      int i,
      int i2,
      Object obj2) {
    if (obj2 != null) {
      throw new UnsupportedOperationException(
              "Super calls with default arguments not supported in this target, function: addItem");
    } else {
      // Bit 1 of the mask marks the position as omitted, so it becomes getItemCount and the item
      // is appended: with 3 items, it is inserted at position 3.
      if ((i2 & 2) != 0) {
        i = baseListAdapter.getItemCount();
      }

      baseListAdapter.addItem(obj, i);
    }
  }
}
