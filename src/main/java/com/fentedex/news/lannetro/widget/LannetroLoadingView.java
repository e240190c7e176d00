/*
 * Draws a fixed-width loading bitmap that slides back and forth across the view while loading is
 * on. setLoading starts or ends a ValueAnimator that runs from 0 to 100 forever in reverse mode.
 * Each update stores the value in progress and invalidates, and onDraw turns progress into the
 * bitmap's horizontal position. Detaching cancels and drops the animator, so the next
 * setLoading(true) builds a new one.
 */
package com.fentedex.news.lannetro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.transsnet.news.more.gh.R;

public class LannetroLoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

    public Bitmap loadingBitmap;
    public boolean loading;
    /**
     * Drawn width in pixels, fixed whatever the view's width. startOffset is derived from it once,
     * in the constructor, so changing this later does not move the start point.
     */
    public int imageWidth = 540;
    public int startOffset;
    public float progress;

    public ValueAnimator animator;
    public RectF bounds;
    public Paint paint;


    public LannetroLoadingView(Context context) {
        this(context, null);
    }

    public LannetroLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannetroLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
        // Starting half the image to the left centres the bitmap on the left edge at progress 0.
        startOffset = -imageWidth / 2;
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lannetro_loading);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            // Progress is a percentage of the view width. With width 1080 and offset -270,
            // progress 0 gives left -270, and progress 50 gives left 270 and right 810. The bitmap
            // is stretched to the full view height.
            float left = getWidth() * progress / 100f + startOffset;
            bounds.left = left;
            bounds.top = 0f;
            bounds.bottom = getHeight();
            bounds.right = bounds.left + imageWidth;
            canvas.drawBitmap(loadingBitmap, null, bounds, paint);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            if (animator == null) {
                // Reverse repeat with an accelerate-decelerate curve makes each one-second pass
                // ease out and then back. The animator is built once and reused.
                animator = ValueAnimator.ofFloat(0, 100);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(1000);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(this);
            }
            // Calling setLoading(true) while the sweep is already running does not restart it.
            if (!animator.isRunning()) {
                animator.start();
            }
        } else {
            // loading is already false at this point, so any redraw after ending draws nothing.
            if (animator != null) animator.end();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Nulling the animator forces setLoading(true) after reattachment to create a fresh
            // one.
            animator.cancel();
            animator = null;
        }
    }
}
