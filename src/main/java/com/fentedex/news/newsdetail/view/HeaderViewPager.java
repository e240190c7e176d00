package com.fentedex.news.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import app.news.detail.scroll.ScrollTopChecker;

/**
 * The article detail's vertical layout: its first child (the article) scrolls away before the
 * list below it scrolls, and comes back only once the list is at its top.
 */
public class HeaderViewPager extends LinearLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private final ScrollTopChecker topChecker = new ScrollTopChecker();
    private final int touchSlop;
    private ScrollCallback scrollCallback;
    private ScrollStatusListener statusListener;
    private float downY;
    private float lastY;
    private boolean dragging;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(ScrollCallback callback) {
        scrollCallback = callback;
    }

    public void setScrollStatusListener(ScrollStatusListener listener) {
        statusListener = listener;
    }

    /** The host whose list must be at its top before the header comes back. */
    public void setCurrentScrollableContainer(ScrollTopChecker.ScrollHost host) {
        topChecker.host = host;
    }

    /** How far the header can scroll: its height. */
    public int getMaxY() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, getMaxY()));
        super.scrollTo(x, clamped);
        if (scrollCallback != null) {
            scrollCallback.onScroll(clamped, getMaxY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                if (Math.abs(dy) > touchSlop && takesScroll(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                    notifyStatus(STATE_DRAGGING);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                scrollTo(0, getScrollY() + (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    notifyStatus(STATE_SETTLING);
                    notifyStatus(STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    /** Up drags move the header until it is gone; down drags bring it back once the list is at top. */
    private boolean takesScroll(float dy) {
        if (dy > 0) {
            return getScrollY() < getMaxY();
        }
        return getScrollY() > 0 && (getScrollY() < getMaxY() || topChecker.isAtTop());
    }

    private void notifyStatus(int state) {
        if (statusListener != null) {
            statusListener.onScrollStatusChanged(state);
        }
    }

    /** Told of each scroll of the header; nothing needs handling by default. */
    public interface ScrollCallback {
        default void onScroll(int currentY, int maxY) {
        }
    }

    public interface ScrollStatusListener {
        void onScrollStatusChanged(int scrollState);
    }
}
