/*
 * Drag-only ItemTouchHelper callback for vertical lists: items move up or down, never by swipe,
 * and each accepted move is passed to the listener as old and new adapter positions.
 */
package com.fentedex.news.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ItemMoveListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is turned off, so a drag must be started explicitly, for example
        // through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A swipe flag of 0 means onSwiped is never triggered.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moving onto an item of a different view type is refused, so items are only reordered
        // among items of their own type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


}
