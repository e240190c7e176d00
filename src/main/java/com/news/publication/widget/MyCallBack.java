/*
 * Adapts ItemTouchHelper to an ItemTouchListener. The listener decides for each row whether it may
 * be dragged, gets moveItem calls as a drag passes other rows, and gets removeItem calls on a
 * swipe. A dragged row is scaled to 1.1 when the drag starts and set back to 1.0 in clearView when
 * the gesture ends.
 */
package com.news.publication.widget;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.post.helper.ItemTouchListener;

public class MyCallBack extends ItemTouchHelper.Callback {

    /**
     * The listener is asked about every drag decision and told of every move and removal. Each
     * callback reads it without a null check, so it must be set before any touch event.
     */
    public ItemTouchListener dragSwipeHelper;

    public MyCallBack(ItemTouchListener dragSwipeHelper) {
        super();
        this.dragSwipeHelper = dragSwipeHelper;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the drag state enlarges the row. When selection is cleared the holder passed in is
        // null, so that case is skipped.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && null != viewHolder) {
            final View view = viewHolder.itemView;
            view.setScaleX(1.1f);
            view.setScaleY(1.1f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores the normal size set back from the 1.1 drag scale, so a reused row does not stay
        // enlarged.
        super.clearView(recyclerView, viewHolder);
        final View view = viewHolder.itemView;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    @Override
    public int getMovementFlags(
        RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
    ) {
        // A row the listener rejects gets no flags at all, so it can be neither picked up nor
        // swiped.
        if (!dragSwipeHelper.isDraggable(viewHolder)) {
            return makeMovementFlags(0, 0);
        }

        // Dragging is allowed in all four directions, while the swipe flags stay 0.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
            | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(
        RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target
    ) {
        final int from = viewHolder.getAdapterPosition();
        final int to = target.getAdapterPosition();

        // A drop onto a row that is not draggable is refused, so fixed rows keep their place and
        // the listener gets no move.
        if (!dragSwipeHelper.isDraggable(target)) {
            return false;
        }
        dragSwipeHelper.moveItem(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final int position = viewHolder.getAdapterPosition();
        // NO_POSITION means the holder is no longer bound to an adapter item, so there is nothing
        // to remove.
        if (position != RecyclerView.NO_POSITION) {
            dragSwipeHelper.removeItem(position);
        }
    }

}
