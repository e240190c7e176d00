/*
 * Draws a circular progress ring. A thin grey circle forms the background, and a gradient arc
 * whose length follows a 0–100 progress value is drawn over it, starting at the top and running
 * clockwise. onSizeChanged builds the inset bounds and the gradient shader, and onDraw reads that
 * rectF, so a size pass has to run before the first draw. setProgress clamps the value and asks
 * for a redraw from any thread.
 */
package com.fentedex.news.listening.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.tracking.AttrStyleable;

import com.transsnet.news.more.gh.R;

import app.helper.AppUtils;

public class CircleProgressView extends View {
    /**
     * progressPaint gets a new shader on every size change, and backgroundPaint keeps its fixed
     * grey stroke.
     */
    public Paint progressPaint, backgroundPaint;
    public float strokeWidth;
    /**
     * This is a percentage. setProgress keeps it between 0 and 100.
     */
    public float progress = 0;

    public int width;
    public int height;
    /**
     * This is inset by half the stroke width so the stroke stays inside the view.
     */
    public RectF rectF;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half of rectF's width, so the grey circle runs along the same centre line
        // as the arc.
        canvas.drawCircle(width / 2.0f, height / 2.0f, rectF.width() / 2.0f, backgroundPaint);
        // start the progress arc at the top of the circle
        canvas.rotate(-90, width / 2.0f, height / 2.0f);
        // Because progress is a float, the sweep never truncates, e.g. progress 25 gives
        // 25/100*360 = 90 degrees.
        canvas.drawArc(rectF, 0, progress / 100 * 360, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        rectF = new RectF(0, 0, width, height);
        // For example, a 100px view with a 10px stroke gives a rect from 5 to 95.
        rectF.inset(strokeWidth / 2, strokeWidth / 2);
        int[] colors = new int[]{getContext().getResources().getColor(R.color.audio_player_progress_begin_color),
                getContext().getResources().getColor(R.color.audio_player_progress_end_color),
                getContext().getResources().getColor(R.color.audio_player_progress_begin_color)};
        // SweepGradient starts at three o'clock, and the -90 rotation in onDraw moves it to the
        // arc's start. The colours go from begin to end by 0.98, then snap back to begin at 1.0.
        SweepGradient sweepGradient = new SweepGradient(rectF.centerX(), rectF.centerY(), colors, new float[]{0.0f, 0.98f, 1.0f});
        progressPaint.setShader(sweepGradient);
    }

    public void setProgress(int progress) {
        // Negative values throw, and values above 100 are clamped to 100.
        if (progress < 0)
            throw new IllegalArgumentException("progress should not be less than 0");
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        // invalidate is used only on the main thread. Other threads go through postInvalidate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, AttrStyleable.CircleProgressView, defStyleAttr, 0);
        // Attribute index 0 sets the stroke width, which defaults to 10dp converted to pixels.
        strokeWidth = array.getDimension(0, getContext().getResources().getDisplayMetrics().density * 10);
        array.recycle();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(AppUtils.dpToPxForContext(getContext(), 1));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#eeeeee"));
    }

}
