/*
 * Draws sticky group headers over a RecyclerView. For each visible child, onDrawOver decides
 * whether a header belongs above it: either the child is the first of its group, or the inherited
 * isStickyHeader check accepts it. It then works out where the header's bottom edge goes and asks
 * headerProvider for a header view for the group's first position. That view is measured and laid
 * out once, turned into a bitmap and drawn, with both the view and the bitmap cached by group tag.
 * When a group click listener is set, the on-canvas bounds of the header's id-bearing children go
 * into headerInfoMap. Children that get no header get the inherited divider instead.
 */
package com.fentedex.common.widget.decoration.group;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppUtils;
import base.app.common.widget.decoration.GroupInfo;
import base.app.common.widget.decoration.cache.KeyValueCache;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import app.widget.sticky.HeaderProvider;

import com.fentedex.common.widget.decoration.BaseDecoration;

import java.util.ArrayList;
import java.util.List;

public class FirstPowerfulStickyDecoration extends BaseDecoration {

    /**
     * 分组头部文件提供者
     */
    public HeaderProvider headerProvider;
    /**
     * 头部画笔
     */
    public Paint dividerPaint;

    /**
     * Both caches are keyed by group name, so groups that share a name share one header view and
     * one bitmap.
     */
    // Header bitmaps are always cached here; cache.enabled is not read.
    public PowerfulStickyDecoration.HeaderCache cache = new PowerfulStickyDecoration.HeaderCache();
    /**
     * Filled in onDrawOver the first time a tag is drawn and reused afterwards, so the provider
     * builds each header view only once per tag.
     */
    public KeyValueCache<View> viewCache = new KeyValueCache<>();

    /**
     * The paint starts transparent, so the rectangle drawn behind each header leaves the canvas
     * unchanged unless a caller assigns another colour.
     */
    public FirstPowerfulStickyDecoration(HeaderProvider headerProvider, Builder config) {
        this.headerProvider = headerProvider;
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * 获取分组头部文件
     */
    @Override
    public String getGroupTag(int position) {
        // With no provider set, every position yields a null tag.
        if (headerProvider != null) {
            return headerProvider.getGroupName(position);
        }
        return null;
    }

    @Override
    public boolean isGroupHeader(int position) {
        // With no provider, every position counts as a header. Otherwise only positions with a
        // non-null group name count.
        return headerProvider == null || headerProvider.getGroupName(position) != null;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // The adapter's total item count, used below so that the very last item never triggers the
        // push-up.
        int count = state.getItemCount();
        int childCount = parent.getChildCount();

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View view = parent.getChildAt(layoutPos);
            int adapterPosition = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child with no
            // adapter position, and that value is passed on unchanged.
            int position = adapterPosition;

            boolean firstInGroup = isFirstInGroup(position);
            if (firstInGroup || isStickyHeader(position, layoutPos)) {
                //该view 的底部信息
                int viewBottom = view.getBottom();
                // The header bottom is pinned at headerOffset + groupHeight or follows the item,
                // whichever is lower. Example: headerOffset 0, groupHeight 40, paddingTop 0. An
                // item at top -10 gives max(40, -10) = 40, so the header is pinned. An item at top
                // 100 gives 100, so the header sits just above it.
                int absoluteTop = Math.max(headerOffset + groupHeight, parent.getPaddingTop() + view.getTop());
                // The push-up applies only when another item follows and this child ends its
                // group.
                if (position + 1 < count && isLastInGroup(parent, position)) {
                    // 组内最后一项滑出时，头部随其底部上移
                    if (viewBottom < absoluteTop - headerOffset) {
                        // Example: headerOffset 0, groupHeight 40, absoluteTop 40, viewBottom 25.
                        // That gives absoluteTop 25, so the header spans -15..25 and slides up
                        // with the item.
                        absoluteTop = viewBottom + headerOffset;
                    }
                }
                // top is the header's bottom edge in canvas coordinates, and the header occupies
                // top - groupHeight..top.
                int top = absoluteTop - headerOffset;
                canvas.drawRect(left, top - groupHeight, right, top, dividerPaint);

                // Every item of a group resolves to its group's first position, so all items of
                // the group share one tag and one cached header.
                int groupPosition = getFirstInGroup(position);
                final String tag = getGroupTag(groupPosition);
                View childView;
                if (viewCache.get(tag) == null) {
                    childView = headerProvider != null ? headerProvider.getGroupView(groupPosition) : null;
                    if (childView instanceof TextView) {
                        String content = ((TextView) childView).getText().toString();
                    }
                    // With no view from the provider, this child gets neither a header nor a
                    // divider this frame, and nothing is cached, so the provider is asked again on
                    // the next draw.
                    if (childView == null) continue;
                    // The drawing cache must be on before getDrawingCache is read below. The view
                    // is measured exactly `right` wide and groupHeight tall, and laid out once
                    // before caching.
                    childView.setDrawingCacheEnabled(true);
                    childView.setLayoutParams(new ViewGroup.LayoutParams(right, groupHeight));
                    childView.measure(View.MeasureSpec.makeMeasureSpec(right, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
                    childView.layout(
                            left,
                            0 - groupHeight,
                            right,
                            0
                    );
                    viewCache.put(tag, childView);
                } else {
                    childView = viewCache.get(tag);
                }

                Bitmap bitmap;
                // The bitmap is copied from the drawing cache only the first time a tag is seen.
                // Later changes to the cached view do not show while the cache returns that
                // bitmap.
                if (cache.get(tag) != null) {
                    bitmap = cache.get(tag);
                } else {
                    bitmap = Bitmap.createBitmap(childView.getDrawingCache());
                    cache.put(tag, bitmap);
                }
                canvas.drawBitmap(bitmap, left, top - groupHeight, null);

                // 获取 View 的坐标
                if (onGroupClickListener != null) {
                    // 注意：ChildView 的绘制是基于 Canvas 的坐标系，因此 ChildView 的位置应是相对于画布左上角的坐标。
                    int l = top - groupHeight;
                    // Each child's position inside the header is shifted by the header's canvas
                    // top l and by the left padding. Example: left 16, l 60, child (10,5)-(50,35)
                    // gives bounds left 26, right 66, top 65, bottom 95.
                    List<GroupInfo.ItemBounds> childrenBounds = new ArrayList<>();
                    List<View> viewList = AppUtils.getChildViewsWithId(childView);
                    // 计算 ChildView 相对于画布左上角的坐标
                    for (View child : viewList) {
                        int top2 = child.getTop() + l;  // 顶部坐标
                        int bottom = child.getBottom() + l; // 底部坐标
                        int left2 = child.getLeft() + left; // 左侧坐标
                        int right2 = child.getRight() + left; // 右侧坐标
                        childrenBounds.add(new GroupInfo.ItemBounds(child.getId(), left2, right2, top2, bottom));
                    }
                    GroupInfo groupInfo = new GroupInfo(top, childrenBounds);
                    groupInfo.viewId = childView.getId();
                    // Keyed by this child's adapter position, not by the group's first position.
                    headerInfoMap.put(position, groupInfo);
                }
            } else {
                //绘制分隔线
                drawDivider(canvas, parent, view, position, left, right);
            }
        }
    }

}
