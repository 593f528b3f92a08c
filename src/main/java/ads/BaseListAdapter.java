package ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import im.c0_2;

import java.util.ArrayList;
import java.util.List;

import vm.l_2;
import vm.q_2;

import wm.j_2;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
  public q_2<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, c0_2>
      itemClickListener;
  public l_2<? super Integer, c0_2> itemCountListener;
  public List<T> items;

  public BaseListAdapter() {
    this(null, 1, null);
  }

  public BaseListAdapter(List<T> items) {
    this.items = items;
  }

  public BaseListAdapter(List list, int i3, j_2 defaultConstructorMarker) {
    this((i3 & 1) != 0 ? new ArrayList() : list);
  }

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

  public q_2<BaseListAdapter<T, VH>, Integer, T, c0_2> getItemClickListener() {
    return (q_2<BaseListAdapter<T, VH>, Integer, T, c0_2>) (q_2) itemClickListener;
  }

  public l_2<Integer, c0_2> getItemCountListener() {
    return (l_2<Integer, c0_2>) itemCountListener;
  }

  public void notifyItemCountChanged() {
    l_2<? super Integer, c0_2> function1 = getItemCountListener();
    if (function1 != null) {
      function1.invoke(Integer.valueOf(getItemCount()));
    }
  }

  public void onItemClicked(VH viewHolder) {
    q_2<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, c0_2> function3 =
        getItemClickListener();
    if (function3 != null) {
      function3.invoke(this, viewHolder.getAbsoluteAdapterPosition(), items.get(viewHolder.getAbsoluteAdapterPosition()));
    }
  }

  public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater LayoutInflater = android.view.LayoutInflater.from(parent.getContext());
    final VH viewH = createViewHolder(LayoutInflater, parent, viewType);
    viewH.itemView.setOnClickListener(view -> onItemClicked(viewH));
    return viewH;
  }

  public void replaceItems(List<? extends T> newItems) {
    items.clear();
    items.addAll(newItems);
    notifyDataSetChanged();
    l_2<? super Integer, c0_2> function1 = getItemCountListener();
    if (function1 != null) {
      function1.invoke(Integer.valueOf(getItemCount()));
    }
  }

  public void setItemClickListener(
          q_2<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, c0_2> listener) {
    itemClickListener = listener;
  }

  public final void setOnItemClick(
          q_2<? super BaseListAdapter<T, VH>, ? super Integer, ? super T, c0_2> function3) {
    setItemClickListener(function3);
  }

  public final void setOnItemCountChanged(l_2<? super Integer, c0_2> function1) {
    setItemCountListener(function1);
  }

  public void setItemCountListener(l_2<? super Integer, c0_2> function1) {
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
      if ((i2 & 2) != 0) {
        i = baseListAdapter.getItemCount();
      }

      baseListAdapter.addItem(obj, i);
    }
  }
}
