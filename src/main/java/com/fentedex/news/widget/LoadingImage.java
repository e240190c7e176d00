/*
 * Loading logo that animates in a loop of about 1.1 seconds. For the first 400 ms a coloured
 * overlay covers the logo while a transparent circle grows from the centre, and over the next 700
 * ms the whole view fades out before the cycle restarts. Each onDraw picks the phase from the time
 * since restartAnimation and invalidates again to get the next frame.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.tracking.AttrStyleable;

import com.transsnet.news.more.gh.R;

public class LoadingImage extends AppCompatImageView {

    public Paint paint;
    public long startTime;

    public int shaderColor;

    public LoadingImage(@NonNull Context context) {
        this(context, null);
    }

    public LoadingImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getResources().obtainAttributes(attrs, AttrStyleable.LoadingImage);
        // The overlay colour is the first attribute of the styleable, white by default. The view
        // starts fully transparent until the first phase sets alpha to 1.
        shaderColor = attributes.getColor(0, Color.WHITE);
        attributes.recycle();


        paint = new Paint();
        paint.setColor(Color.BLACK);
        // CLEAR makes the circle erase the overlay rather than paint on it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        setAlpha(0.f);
        setImageResource(R.drawable.loading_logo);
    }

    public void restartAnimation() {
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While startTime is still 0 the elapsed time is huge, so a draw before restartAnimation
        // goes straight to the restart branch.
        long groningenTime = System.currentTimeMillis() - startTime;
        if (groningenTime <= 400) {
            setAlpha(1.0f);
            // The overlay lives in its own layer, so the cleared circle reveals the logo drawn by
            // super.onDraw beneath it. Its radius grows linearly to half the width, reaching a
            // quarter of the width at 200 ms.
            int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(shaderColor);
            canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, getWidth() * 1.0f / 2 * (groningenTime * 1.0f / 400), paint);
            /*不可省略，否则不存在透明区域*/
            canvas.restoreToCount(saveLayer);
            invalidate();
        } else if (groningenTime <= 1100) {
            // Alpha falls linearly from 1 at 400 ms to 0 at 1100 ms; at 750 ms it is 0.5.
            setAlpha(1.f - (groningenTime - 400) * 1.0f / (1100 - 400));
            invalidate();
        } else {
            restartAnimation();
        }
    }

    /**
     * Changes the overlay colour from the next frame on.
     */
    public void setmShaderColor(int color) {
        this.shaderColor = color;
        invalidate();
    }
}
