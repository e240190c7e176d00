package com.fentedex.news.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content (contentView) and lets the user drag it away to close the activity:
 * from the left edge (edgeFlag 1, the default) or downwards (edgeFlag 4, a sheet that starts
 * contentOffset px below the top). A drag past a third of the way, or a fling, closes; a shorter
 * one springs back. While dragging, the previous activity's content (backView) grows back from
 * 96% to full size.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_TOP = ViewDragHelper.EDGE_TOP;

    public Activity activity;
    public View contentView;
    public View backView;
    public boolean animationEnable;
    public int edgeFlag = EDGE_LEFT;
    public int contentOffset;
    public boolean gestureEnabled = true;
    public boolean closing;
    public boolean enterAnimating;
    public final ViewDragHelper dragHelper;

    public SwipeBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeBackLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    public void setEnableGesture(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** 1: drag from the left edge; 4: drag down. */
    public void setDirectionMode(int edgeFlag) {
        this.edgeFlag = edgeFlag;
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    public final boolean canSwipe() {
        return gestureEnabled && !enterAnimating && !closing && contentView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            // A pointer index the helper lost track of (multi-touch): leave the event alone.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (closing && activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** How far the content has travelled towards closed, 0 to 1. */
    public final float dragFraction() {
        if (edgeFlag == EDGE_TOP) {
            int range = getHeight() - contentOffset;
            return range <= 0 ? 0 : (float) (contentView.getTop() - contentOffset) / range;
        }
        return getWidth() == 0 ? 0 : (float) contentView.getLeft() / getWidth();
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // A drag down may start anywhere on the sheet; a drag from the side only at the edge.
            return child == contentView && edgeFlag == EDGE_TOP;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (edgeFlag != EDGE_TOP && contentView != null) {
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return edgeFlag == EDGE_TOP ? 0 : getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return edgeFlag == EDGE_TOP ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return edgeFlag == EDGE_TOP ? 0 : Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return edgeFlag == EDGE_TOP ? Math.max(contentOffset, Math.min(top, getHeight())) : child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (animationEnable && backView != null) {
                float scale = 0.96f + 0.04f * dragFraction();
                backView.setScaleX(scale);
                backView.setScaleY(scale);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean vertical = edgeFlag == EDGE_TOP;
            float velocity = vertical ? yvel : xvel;
            closing = dragFraction() > 1f / 3 || velocity > dragHelper.getMinVelocity() * 8;
            int left = !vertical && closing ? getWidth() : 0;
            int top = vertical ? (closing ? getHeight() : contentOffset) : releasedChild.getTop();
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
