package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * A single-choice list of the editor dialogs: the chosen row is marked, and a tap selects the row and reports it to
 * the listener of type L.
 */
public abstract class SelectableAdapter<T, L> extends RecyclerView.Adapter<SelectableAdapter.Holder> {
    public final T[] items;
    public final L listener;
    public int selectedIndex = -1;

    protected SelectableAdapter(T[] items, L listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items[position];
        holder.itemView.setSelected(position == selectedIndex);
        holder.check.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        bind(holder, item);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            setSelectedIndex(pos);
            onItemSelected(pos, items[pos]);
        });
    }

    /** Shows the item in the row: its text, or a preview in the row's preview frame. */
    protected abstract void bind(Holder holder, T item);

    /** Hands the chosen item to the listener. */
    protected abstract void onItemSelected(int position, T item);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final FrameLayout preview;
        public final View check;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv);
            preview = itemView.findViewById(R.id.preview);
            check = itemView.findViewById(R.id.image);
        }
    }
}
