/*
 * Decides on each touch move whether the parent may take the gesture: mostly vertical motion
 * beyond the touch slop is released to the parent, and horizontal or small motion stays with this
 * list.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FollowListRecyclerView extends RecyclerView {

    public float lastX;

    public float lastY;

    /**
     * System touch slop in pixels for this context; a vertical step must exceed it before the
     * parent is let in.
     */
    public int touchSlop;

    public FollowListRecyclerView(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    public FollowListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FollowListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts with the parent barred from intercepting, so the first move
                // can still be judged here.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float newY = event.getY();
                // Deltas are taken from the previous event, not from the down point, so the slop
                // applies to each step: with slop 8, a step of dx 3, dy 10 releases the parent,
                // while dx 3, dy 5 keeps it blocked.
                float dX = lastX - newX;
                float dY = lastY - newY;
                float absdX = Math.abs(dX);
                float absdY = Math.abs(dY);
                if (absdY > absdX && absdY > touchSlop) {
                    //上下滚动
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //左右滑动 阻止父控件拦截该事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = newX;
                lastY = newY;
                break;
        }
        // The checks above only change the parent's intercept flag; every event is still
        // dispatched normally.
        return super.dispatchTouchEvent(event);
    }
}
