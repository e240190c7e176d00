package app.post.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a list offers to drag-and-drop (MyCallBack): which holders may move, and the move and
 * removal of items.
 */
public interface ItemTouchListener {

    boolean isDraggable(RecyclerView.ViewHolder viewHolder);

    void moveItem(int from, int to);

    void removeItem(int position);
}
