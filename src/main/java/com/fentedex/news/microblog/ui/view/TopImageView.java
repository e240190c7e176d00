/*
 * Draws an image through a BitmapShader clipped to a rounded rectangle or, when type is 0, a
 * circle, with an optional stroked border. Every image setter turns the new image into a bitmap
 * and calls updateShader. updateShader rebuilds the paints, radii, rects and shader matrix from
 * the current size and border width, and onSizeChanged and setBorderWidth call it too. onDraw
 * paints only from that prepared state and never calls the superclass draw. Corner radius, type
 * and border color need only a redraw.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

import app.push.notify.NewsUtils;

public class TopImageView extends AppCompatImageView {
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Area inside the border; the bitmap is fitted to it and the circle fill is sized from it.
     */
    public final RectF innerRect = new RectF();
    public final RectF bounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final Paint fillPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public int bitmapWidth;
    public int bitmapHeight;
    public BitmapShader shader;
    public Bitmap bitmap;
    public float fillRadius;
    public float borderRadius;
    public int borderColor = Color.WHITE;
    public int borderWidth = 0;
    /**
     * False while the superclass constructor runs; until then updateShader only records
     * pendingRebuild.
     */
    public boolean ready;
    public boolean pendingRebuild;
    public RectF roundFillRect = new RectF();
    public RectF roundBorderRect = new RectF();
    public int type = 1;
    public int cornerRadius;

    /**
     * Fields with initializers, such as the paints, rects and matrix, are still null while super()
     * runs. updateShader is held back by ready until they exist. cornerRadius defaults to 6dp.
     */
    public TopImageView(Context context) {
        super(context, null, 0);
        cornerRadius = NewsUtils.intDpToPx(getContext(), 6);
        ready = true;
        // The super constructor may set an image before the view is ready
        if (pendingRebuild) {
            updateShader();
            pendingRebuild = false;
        }
    }

    /**
     * Returns the drawable's own bitmap when it has one. A ColorDrawable becomes a 1x1 bitmap that
     * the CLAMP shader stretches over the whole view. Other drawables are rendered at their
     * intrinsic size, or at 1x1 when they have none. Running out of memory yields null, which
     * leaves the shader as it was.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // bitmap ends up null, so updateShader keeps the old shader, but onDraw stops at the null
        // drawable; a reattached view draws nothing until an image is set again.
        setImageDrawable(null);
        setImageBitmap(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Type 0 draws a circle, any other type rounded corners
        if (type != 0) {
            // Fill and border share one rect inset by borderWidth / 2, so the centred stroke
            // reaches the view edge: a 4px border on 300x300 gives rect 2..298 and a stroke over
            // 0..4.
            canvas.drawRoundRect(roundFillRect, cornerRadius, cornerRadius, fillPaint);
            if (this.borderWidth != 0) {
                canvas.drawRoundRect(roundBorderRect, cornerRadius, cornerRadius, borderPaint);
            }
        } else {
            float width = getWidth();
            float height = getHeight();
            float centerX = width / 2;
            float centerY = height / 2;
            // In 300x300 with a 4px border, fillRadius is 146 and borderRadius 148; the stroke
            // spans 146 to 150, meeting the fill and stopping at the edge.
            canvas.drawCircle(centerX, centerY, this.fillRadius, this.fillPaint);
            if (this.borderWidth != 0) {
                canvas.drawCircle(centerX, centerY, this.borderRadius, this.borderPaint);
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(borderColor);
            invalidate();
        }
    }

    /**
     * Every rect and radius depends on the width, so a full rebuild runs, unlike setBorderColor,
     * which only updates the paint.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.updateShader();
        }
    }

    /**
     * Read in onDraw, so a redraw is enough.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = drawableToBitmap(drawable);
        this.updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = this.drawableToBitmap(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.bitmap = this.drawableToBitmap(this.getDrawable());
        this.updateShader();
    }

    /**
     * @param type 0 for a circle, any other value for rounded corners
     */
    public void setmType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Before the view has a size, getWidth() and getHeight() are 0 and the geometry is degenerate;
     * onSizeChanged reruns this once the size is known. A null bitmap returns early and keeps the
     * shader built before.
     */
    public final void updateShader() {
        if (!this.ready) {
            this.pendingRebuild = true;
        } else {
            if (this.bitmap == null) {
                return;
            }

            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.bounds.set(0.0F, 0.0f, this.getWidth(), this.getHeight());
            // borderRadius is the stroke's centre line, half a border inside the outer edge.
            this.borderRadius = Math.min((this.bounds.height() - this.borderWidth) / 2.0F, (this.bounds.width() - this.borderWidth) / 2.0F);
            this.innerRect.set(this.borderWidth, this.borderWidth, this.bounds.width() - this.borderWidth, this.bounds.height() - this.borderWidth);
            this.fillRadius = Math.min(this.innerRect.height() / 2.0F, this.innerRect.width() / 2.0F);

            this.roundFillRect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
            this.roundBorderRect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);

            this.matrix.set(null);
            float innerScale;
            float dx = 0.0F;
            float dy = 0.0F;
            // Wide bitmaps are centre-cropped: a 400x200 bitmap in a 300x300 inner rect has
            // 300*400 > 300*200, so it scales by 300/200 = 1.5 to 600x300 and dx = (300 - 600) / 2
            // = -150.
            if (this.bitmapWidth > this.bitmapHeight) {
                if (this.innerRect.height() * bitmapWidth > this.innerRect.width() * bitmapHeight) {
                    innerScale = this.innerRect.height() / this.bitmapHeight;
                    dx = (this.innerRect.width() - this.bitmapWidth * innerScale) * 0.5F;
                } else {
                    innerScale = this.innerRect.width() / this.bitmapWidth;
                    dy = (this.innerRect.height() - this.bitmapHeight * innerScale) * 0.5F;
                }

                this.matrix.setScale(innerScale, innerScale);
                // (int)(dx + 0.5F) truncates toward zero, so dx = -150 becomes -149; borderWidth
                // then moves the image inside the border.
                this.matrix.postTranslate((int) (dx + 0.5F) + borderWidth, (int) (dy + 0.5F) + borderWidth);
                this.shader.setLocalMatrix(this.matrix);
            } else {
                // Tall or square bitmaps are scaled to the inner width and anchored at the top. A
                // 200x400 bitmap in 300x300 becomes 300x600 and loses its lower 300px. The image is
                // shifted past the border.
                innerScale = this.innerRect.width() / this.bitmapWidth;
                this.matrix.setScale(innerScale, innerScale);
                this.matrix.postTranslate(borderWidth, borderWidth);
                this.shader.setLocalMatrix(this.matrix);
            }
            invalidate();
        }
    }

}
