/*
 * Draws a divider under each row of a list backed by ArticleListAdapter, taking thickness and side
 * margins from the adapter's DividerStyle for that row. getItemOffsets reserves a gap below each
 * item equal to the thickness, and onDraw paints a rectangle that starts at the child's bottom and
 * fills exactly that gap. Both therefore have to read the same spec, or the bar would overlap the
 * next item or leave a blank strip. Any other adapter gets no offset and no drawing.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.DividerStyle;

import com.fentedex.news.adapter.ArticleListAdapter;
import com.transsnet.news.more.gh.R;

public class FeedDecoration extends RecyclerView.ItemDecoration {

    /**
     * One paint shared by every divider; its colour is set once in the constructor.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FeedDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.pale_grey_two));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof ArticleListAdapter) {
            ArticleListAdapter adapter = (ArticleListAdapter) parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
            DividerStyle styleDefine = adapter.getDividerType(position);
            int thickness = styleDefine.spec.thickness;
            // Only the bottom edge is offset; a thickness of 0 reserves nothing, and onDraw also
            // skips that row.
            outRect.bottom = thickness;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof ArticleListAdapter) {
            ArticleListAdapter adapter = (ArticleListAdapter) parent.getAdapter();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(child);
                DividerStyle spec = adapter.getDividerType(position);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (spec.spec.thickness > 0) {
                    // In right-to-left layout the start side is on the right, so marginEnd insets
                    // the left edge and marginStart the right edge; e.g. width 1080, no padding,
                    // marginStart 48, marginEnd 0 draws from 0 to 1032 in RTL and from 48 to 1080
                    // otherwise.
                    if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        c.drawRect(left + spec.spec.marginEnd, child.getBottom(), right - spec.spec.marginStart, child.getBottom() + spec.spec.thickness, paint);
                    } else {
                        c.drawRect(left + spec.spec.marginStart, child.getBottom(), right - spec.spec.marginEnd, child.getBottom() + spec.spec.thickness, paint);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    }
}
