/*
 * Measures and places children in rows: onMeasure and onLayout walk the visible children in the
 * same order and start a new row by the same rule, so a child lands in the row its measured height
 * was counted in. setAdapter rebuilds every child from the adapter and attaches a click handler to
 * each one. That handler reads onItemClickListener only when a tap happens, so the listener and
 * the adapter can be set in either order. Both passes cast child layout params to
 * MarginLayoutParams, which the layout-param overrides at the end guarantee.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.offline.ItemPanelAdapter;

/**
 * Lays its children out left to right, starting a new line when a child no longer fits. Children
 * come from an ItemPanelAdapter or are added directly; a tap on an adapter's tag goes to the
 * item click listener with its position.
 */
public class FlowLayout extends ViewGroup {

    public ItemPanelAdapter<?> adapter;
    public OnItemClickListener onItemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FlowLayout parent);
    }

    /**
     * Takes effect for existing children too, because the click handlers look this field up when a
     * tap happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(ItemPanelAdapter adapter) {
        this.adapter = adapter;
        // Drops every current child, including ones added directly, before the adapter's views are
        // added; an adapter with a count of 0 leaves the layout empty.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            // The position is captured once per view, so it stays tied to the adapter's order at
            // the time of this call until setAdapter runs again.
            final int position = i;
            // Replaces any click listener the adapter put on the view itself.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, this);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Under an UNSPECIFIED width spec there is no limit, so all children stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The used sizes are 0, so each child is offered the whole spec less this layout's
            // padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 puts a child wider than the limit alone on its own row instead of
            // producing an empty row. With a limit of 300 and children 120 wide, the third gives
            // 240 + 120 > 300, so the first row's height is added and the third starts row two.
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth);
        }
        // The last row is added after the loop; if no child is visible, the height is just the
        // vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size under AT_MOST up to the limit, and uses the spec's
        // size under EXACTLY.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so the right limit is the width less the
        // right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The row break uses the final laid-out width and always applies, even when measuring
            // ran unbounded.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The slot spans the child's margins, and the child is placed inside it, offset by its
            // left and top margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * These overrides make every child carry MarginLayoutParams. When checkLayoutParams rejects a
     * child's params on addView, ViewGroup converts them through
     * generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
