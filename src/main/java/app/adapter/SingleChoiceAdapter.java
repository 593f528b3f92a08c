package app.adapter;

/** A list of texts; the tapped one goes to the listener. */
public class SingleChoiceAdapter<T> extends SelectableAdapter<T, SelectableAdapter.OnItemClickListener<T>> {
    public SingleChoiceAdapter(T[] items, OnItemClickListener<T> listener) {
        super(items, listener);
    }

    @Override
    protected void bind(Holder holder, T item) {
        holder.text.setText(String.valueOf(item));
    }

    @Override
    protected void onItemSelected(int position, T item) {
        if (listener != null) listener.onItemClick(position, item);
    }
}
