package com.fentedex.common.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.widget.decoration.GroupInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the sticky group decorations: items are grouped by their group tag, the first item of
 * each group gets room for a header of groupHeight above it, other items a divider line.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    /** Settings of a decoration; none are read yet, so every decoration uses the defaults. */
    public static class Builder {
    }

    /** Told which header (by adapter position) and which view in it was tapped. */
    public interface OnGroupClickListener {
        void onClick(int position, int id);
    }

    public int groupHeight = 120;
    public int headerOffset;
    public int topOffset;
    public int divideHeight;
    public Paint dividePaint = new Paint();
    public OnGroupClickListener onGroupClickListener;
    /** Where each drawn header and its child views lie, by the drawn item's adapter position. */
    public Map<Integer, GroupInfo> headerInfoMap = new HashMap<>();

    /** The grid the list is laid out in, set by attachToGrid; null for a plain list. */
    public GridLayoutManager grid;

    /**
     * Lets each group's last item fill the rest of its row, so every group starts on a new row
     * under its own header.
     */
    public void attachToGrid(RecyclerView parent, GridLayoutManager manager) {
        grid = manager;
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isLastInGroup(parent, position)) {
                    return 1;
                }
                int spanCount = manager.getSpanCount();
                return spanCount - (position - getFirstInGroup(position)) % spanCount;
            }
        });
    }

    public abstract String getGroupTag(int position);

    public abstract boolean isGroupHeader(int position);

    public boolean isFirstInGroup(int position) {
        return position <= 0 || !TextUtils.equals(getGroupTag(position - 1), getGroupTag(position));
    }

    public boolean isLastInGroup(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || position + 1 >= adapter.getItemCount()
                || !TextUtils.equals(getGroupTag(position), getGroupTag(position + 1));
    }

    public int getFirstInGroup(int position) {
        while (position > 0 && TextUtils.equals(getGroupTag(position - 1), getGroupTag(position))) {
            position--;
        }
        return position;
    }

    /** The topmost visible item always shows its group's header, pinned. */
    public boolean isStickyHeader(int position, int layoutPos) {
        return layoutPos == 0 && position >= 0;
    }

    public void drawDivider(Canvas canvas, RecyclerView parent, View view, int position, int left, int right) {
        if (divideHeight > 0) {
            canvas.drawRect(left, view.getTop() - divideHeight, right, view.getTop(), dividePaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean headerRow = grid != null ? position - getFirstInGroup(position) < grid.getSpanCount() : isFirstInGroup(position);
        outRect.top = headerRow && isGroupHeader(position) ? groupHeight : divideHeight;
    }
}
