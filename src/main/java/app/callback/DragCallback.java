/*
 * Lets ItemTouchHelper drag rows only in the directions given by dragFlags, with swipe flags set
 * to 0. Each move, selection change and end of a drag is handed to the DragAdapter, which owns the
 * list order.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves list rows by drag in the given directions. A drag is started by the adapter
 * (ItemTouchHelper.startDrag), not by a long press; rows are not swiped.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final int dragFlags;
    private final DragAdapter adapter;

    public DragCallback(int dragFlags, DragAdapter adapter) {
        this.dragFlags = dragFlags;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Positions come from getAdapterPosition. Returning true tells ItemTouchHelper the row now
        // sits at the target, so the adapter's onItemMove has to reorder its data and notify the
        // move for the list to follow.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * The swipe flags are 0, so no swipe reaches this method.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends, viewHolder is null and actionState is ACTION_STATE_IDLE, so the
        // adapter has to accept null.
        adapter.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This runs once the dropped row has settled, after the last onMove, so the adapter can
        // restore the row's look or save the final order.
        adapter.onItemClear(viewHolder);
    }

    public interface DragAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onItemClear(@NonNull RecyclerView.ViewHolder holder);

        void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState);
    }
}
