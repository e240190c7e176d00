package com.fentedex.news.guide;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical list: {@code space} px between rows and {@code edge} px above the first
 * and below the last row, with {@code side} px on the left and right of every row.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int edge;
    public final int side;

    public RecyclerItemDecoration(int space, int edge, int side) {
        this.space = space;
        this.edge = edge;
        this.side = side;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.left = side;
        outRect.right = side;
        outRect.top = position == 0 ? edge : 0;
        outRect.bottom = position == last ? edge : space;
    }
}
