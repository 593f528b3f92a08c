/*
 * A RecyclerView used as a bottom bar of tabs, each with an icon, a title and a typed id. setData
 * installs a non-scrolling grid with one column per item and an adapter that binds each Item and
 * marks the row at selectedIndex as selected. A tap on a row and a call to setSelectedId both go
 * through the adapter's select, which passes the chosen id to onChange and then rebinds the old
 * and new rows. selectedIndex starts at 0, so the first item shows as selected without onChange
 * ever being called for it.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class BottomBarView extends RecyclerView {

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final <T> void setData(List<Item<T>> items, Function1<? super T, Unit> onChange) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onChange, "onChange");

        // The span count equals the item count; an empty list gives a span count of 0, which
        // GridLayoutManager rejects with an exception.
        setLayoutManager(new BottomBarView$setData$1(getContext(), items.size()));
        setAdapter(new BottomBarAdapter<>(items, onChange));
    }

    /**
     * Finds the first item whose id equals t, using a null-aware comparison, and selects it. For
     * example, with ids A, B, C and t = B, index becomes 1 and select(1) runs. Nothing happens if
     * no id matches or if the adapter is not a BottomBarAdapter. Because select is used, onChange
     * also fires for selections made from code.
     */
    public final <T> void setSelectedId(T t) {
        Adapter adapter = getAdapter();
        BottomBarAdapter bottomBarAdapter = adapter instanceof BottomBarAdapter ? (BottomBarAdapter) adapter : null;
        if (bottomBarAdapter != null) {
            Iterator iterator = bottomBarAdapter.getItems().iterator();
            int index = -1;
            int i = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if (Intrinsics.areEqual(((Item) iterator.next()).getId(), t)) {
                    index = i;
                    break;
                }
                i++;
            }
            if (index != -1) {
                bottomBarAdapter.select(index);
            }
        }
    }

    /**
     * An immutable tab entry; equals and hashCode compare all three fields, and a null id is
     * allowed.
     */
    public static final class Item<T> {
        public final T id;
        public final int iconRes;
        public final int titleRes;

        public Item(T t, int iconRes, int titleRes) {
            this.id = t;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public final T getId() {
            return id;
        }

        public final int getIconRes() {
            return iconRes;
        }

        public final int getTitleRes() {
            return titleRes;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Item)) {
                return false;
            }
            Item item = (Item) obj;
            return Intrinsics.areEqual(this.id, item.id) && this.iconRes == item.iconRes && this.titleRes == item.titleRes;
        }

        public int hashCode() {
            T t = this.id;
            // With an id hash h, icon 2 and title 3, the result is (h * 31 + 2) * 31 + 3.
            return ((((t == null ? 0 : t.hashCode()) * 31) + this.iconRes) * 31) + this.titleRes;
        }

        public String toString() {
            return "Item(id=" + this.id + ", iconRes=" + this.iconRes + ", titleRes=" + this.titleRes + ")";
        }
    }

    public static final class BottomBarAdapter<T> extends Adapter<BottomBarAdapter.ItemViewHolder> {

        public final List<Item<T>> items;
        public final Function1<T, Unit> onChange;
        /**
         * Defaults to 0, which marks the first row as selected before any call to select.
         */
        public int selectedIndex;

        public BottomBarAdapter(List<Item<T>> items, Function1<? super T, Unit> onChange) {
            super();
            Intrinsics.checkNotNullParameter(items, "items");
            Intrinsics.checkNotNullParameter(onChange, "onChange");
            this.items = items;
            // The cast only narrows the callback's declared type; it still only ever receives ids
            // of type T from items.
            this.onChange = (Function1<T, Unit>) onChange;
        }

        public final List<Item<T>> getItems() {
            return items;
        }

        public static final void onCreateViewHolder$lambda$3(BottomBarAdapter bottomBarAdapter, ItemViewHolder itemViewHolder, View view) {
            // The position is read when the click happens, not when the holder is created, so
            // recycled holders select the row they currently show.
            bottomBarAdapter.select(itemViewHolder.getAbsoluteAdapterPosition());
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Item item = (Item) this.items.get(position);
            holder.getTitle().setText(item.getTitleRes());
            holder.getIcon().setImageResource(item.getIconRes());
            // Setting the selected flag on the row view lets any state-based icon or text colours
            // show the current tab.
            holder.itemView.setSelected(position == this.selectedIndex);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");

            LayoutInflater from = LayoutInflater.from(parent.getContext());
            ItemViewHolder itemViewHolder = new ItemViewHolder(
                    from.inflate(R.layout.item_bottom_bar, parent, false)
            );

            itemViewHolder.itemView.setOnClickListener(view -> BottomBarAdapter.onCreateViewHolder$lambda$3(this, itemViewHolder, view));
            return itemViewHolder;
        }

        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Reselecting the current index returns early, so onChange is not called again for the
         * same tab. Otherwise onChange runs first, then the old index is saved so both rows are
         * redrawn. For example, going from 0 to 2 calls onChange with the id of item 2 and then
         * refreshes rows 0 and 2.
         */
        public final void select(int i) {
            if (this.selectedIndex == i) {
                return;
            }
            this.onChange.invoke(this.items.get(i).getId());
            int i2 = this.selectedIndex;
            this.selectedIndex = i;
            notifyItemChanged(i2);
            notifyItemChanged(this.selectedIndex);
        }

        public static final class ItemViewHolder extends ViewHolder {
            public final AppCompatImageView icon;
            public final TextView title;

            /**
             * Looks up the icon and title once per holder, by their ids in item_bottom_bar, so
             * binding does not repeat the search.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                this.icon = (AppCompatImageView) itemView.findViewById(R.id.imageIcon);
                this.title = (TextView) itemView.findViewById(R.id.tvTitle);
            }

            public final AppCompatImageView getIcon() {
                return this.icon;
            }

            public final TextView getTitle() {
                return this.title;
            }
        }
    }
}
