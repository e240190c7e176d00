/*
 * RecyclerView decoration that puts a 1 dp pale line under each item. getItemOffsets reserves that
 * height below every child, and onDraw fills the reserved strip across the list's width, less its
 * left and right padding and the two insets.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;

import com.transsnet.news.more.gh.R;

public class SimpleDecoration extends RecyclerView.ItemDecoration {
    // 分割线高度
    public int dividerHeight;
    // 分割线画笔
    public Paint dividerPaint;
    /**
     * Extra gaps in px from the left (startInset) and right (endInset) edges; both are 0 unless
     * changed after construction, and they are applied to left and right even in RTL.
     */
    public int startInset;
    public int endInset;

    public SimpleDecoration(Context context) {
        this.dividerHeight = NewsUtils.intDpToPx(context, 1);
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setColor(context.getResources().getColor(R.color.pale_grey));
        startInset = 0;
        endInset = 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last one included, gets the gap.
        outRect.bottom = dividerHeight;    // 只设置底部高度
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft() + startInset;
        int right = parent.getWidth() - parent.getPaddingRight() - endInset;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // getBottom ignores translation, so while an item animates the line stays at its
            // laid-out position.
            int top = child.getBottom();
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
