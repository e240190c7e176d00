package app.core.news.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user grabs a row's drag handle, so the row can be picked up and moved.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
