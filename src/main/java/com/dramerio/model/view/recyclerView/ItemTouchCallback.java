/*
 * ItemTouchHelper calls onMove at each step while an item is dragged; each step goes to the
 * adapter and sets mMoved. When the drag ends clearView runs, and if any move happened the adapter
 * gets onMoveFinished once and the flag resets. Swiping is off, and dragging works in all four
 * directions, so grids can be sorted too.
 */
package com.dramerio.model.view.recyclerView;

import android.content.Context;
import android.view.HapticFeedbackConstants;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag sorting for a RecyclerView whose adapter implements ItemTouchAdapter. Items move
 * while dragged; the adapter is told once the drag ends.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchAdapter {
        /** Moves the item at fromPosition to toPosition. */
        void onMove(int fromPosition, int toPosition);

        /** The drag has ended. */
        void onMoveFinished();
    }

    private final ItemTouchAdapter mAdapter;
    /**
     * Set by any move in the current drag; lets clearView skip onMoveFinished when an item was
     * lifted and dropped in place.
     */
    private boolean mMoved;

    /**
     * The context is not kept.
     */
    public ItemTouchCallback(ItemTouchAdapter adapter, Context context) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied; the adapter's onMove has to
        // move its data and notify the list for the rows to follow.
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        mMoved = true;
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // A drag starts after a long press; viewHolder is null when the selection is cleared, so
        // it is checked first.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Reset before notifying, so the next drag starts clean.
        if (mMoved) {
            mMoved = false;
            mAdapter.onMoveFinished();
        }
    }
}
