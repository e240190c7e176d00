package com.fentedex.common.widget.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.sticky.HeaderProvider;
import base.app.common.widget.decoration.cache.KeyValueCache;

/**
 * One-level group decoration: above the first item of each group it draws the provider's header
 * view; with sticky on, the topmost group's header stays pinned and is pushed up by the next one.
 * Other items get a divider, inset by the divider margins.
 */
public class PowerfulStickyDecoration extends BaseDecoration {

    /** Header bitmaps by group name; used only when enabled. */
    public static class HeaderCache extends KeyValueCache<Bitmap> {
        public boolean enabled;
    }

    public HeaderProvider headerProvider;
    public int divideColor;
    public int dividerMarginLeft;
    public int dividerMarginRight;
    public boolean sticky = true;
    /** Headers and dividers start at the list's left edge instead of inside its padding. */
    public boolean alignWithStart;
    public HeaderCache cache = new HeaderCache();

    public PowerfulStickyDecoration(HeaderProvider headerProvider, Builder config) {
        this.headerProvider = headerProvider;
    }

    @Override
    public String getGroupTag(int position) {
        return headerProvider != null ? headerProvider.getGroupName(position) : null;
    }

    @Override
    public boolean isGroupHeader(int position) {
        return getGroupTag(position) != null;
    }

    @Override
    public boolean isStickyHeader(int position, int layoutPos) {
        return sticky && super.isStickyHeader(position, layoutPos);
    }

    @Override
    public void drawDivider(Canvas canvas, RecyclerView parent, View view, int position, int left, int right) {
        super.drawDivider(canvas, parent, view, position, left + dividerMarginLeft, right - dividerMarginRight);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int count = state.getItemCount();
        int left = alignWithStart ? 0 : parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int layoutPos = 0; layoutPos < parent.getChildCount(); layoutPos++) {
            View view = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int groupPosition = getFirstInGroup(position);
            if (!isGroupHeader(groupPosition)
                    || !isFirstInGroup(position) && !isStickyHeader(position, layoutPos)) {
                drawDivider(canvas, parent, view, position, left, right);
                continue;
            }
            // The header's bottom edge: the item's top, or pinned at the top while its group
            // scrolls, pushed up by the group's last item leaving.
            int bottom = view.getTop();
            if (isStickyHeader(position, layoutPos)) {
                bottom = Math.max(headerOffset + groupHeight, parent.getPaddingTop() + view.getTop()) - headerOffset;
                if (position + 1 < count && isLastInGroup(parent, position) && view.getBottom() < bottom) {
                    bottom = view.getBottom();
                }
            }
            drawHeader(canvas, groupPosition, left, right, bottom);
        }
    }

    private void drawHeader(Canvas canvas, int groupPosition, int left, int right, int bottom) {
        String tag = getGroupTag(groupPosition);
        Bitmap bitmap = cache.enabled ? cache.get(tag) : null;
        if (bitmap == null) {
            View header = headerProvider.getGroupView(groupPosition);
            if (header == null) {
                return;
            }
            int width = right - left;
            header.setLayoutParams(new ViewGroup.LayoutParams(width, groupHeight));
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, width, groupHeight);
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(groupHeight, 1), Bitmap.Config.ARGB_8888);
            header.draw(new Canvas(bitmap));
            if (cache.enabled) {
                cache.put(tag, bitmap);
            }
        }
        canvas.drawBitmap(bitmap, left, bottom - groupHeight, null);
    }
}
