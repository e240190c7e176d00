/*
 * Reserves and paints the divider in two matching steps: getItemOffsets leaves a gap of height
 * below each item, and onDraw fills that same gap with a rect in the pale_grey colour resolved
 * once in the constructor. Both use the same last-item rule, read from state.getItemCount().
 */
package com.fentedex.common.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.transsnet.news.more.gh.R;

/**
 * A divider line of {@code height} px under every item but the last, inset by marginLeft and
 * marginRight from the list's sides.
 */
public class Decoration extends RecyclerView.ItemDecoration {
    public final int height;
    public final int marginLeft;
    public final int marginRight;
    public final Paint paint = new Paint();

    public Decoration(Context context, int height, int marginLeft, int marginRight) {
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(ContextCompat.getColor(context, R.color.pale_grey));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the bottom gets space. With 5 items, positions 0 to 3 get height below them and
        // position 4 gets 0.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        // Mirrors the left edge, so the line spans the padded width less both margins.
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same rule as getItemOffsets: the last item has no gap, so nothing is drawn under it.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // Starts below the child's bottom margin, where the reserved gap begins, so the line
            // does not cover the margin area.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
