/*
 * Paints the view's image as a circle cut from its bitmap, and can loop it through growing from
 * the centre and then fading out. onSizeChanged turns the current drawable into a bitmap, centres
 * it in the view and sets it as the paint's shader. onDraw then fills a circle with that shader,
 * with a radius scaled by progress, and does not call super, so the image is seen only through
 * that circle. startAnimation drives progress and the view alpha from a repeating animator, and
 * stopAnimation or detaching from the window cancels and discards it. onDraw reads circleBounds,
 * which only onSizeChanged assigns, so a size change must come before the first draw.
 */
package com.fentedex.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.transsnet.news.more.gh.R;

public class PullRefreshLoadingImage extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Fill paint that holds the bitmap shader from onSizeChanged; it is anti-aliased so the
     * circle's edge is smooth.
     */
    public Paint paint;
    /**
     * Rectangle the bitmap covers, centred in the view: its centre is the circle's centre and half
     * its width is the full radius.
     */
    public RectF circleBounds;

    @Nullable
    public ValueAnimator animator;
    /**
     * Fraction of the full radius that is drawn; it stays 1 when idle so the whole circle shows.
     */
    public float progress = 1f;

    public PullRefreshLoadingImage(Context context) {
        this(context, null, 0);
    }

    /**
     * The animator is built on the first call and kept; calling again while it runs does nothing.
     */
    public void startAnimation() {
        if (animator == null) {
            // One cycle runs over 0..1100, with 0-400 for growing and 400-1100 for fading, over
            // 1100 ms, repeated without end.
            animator = ValueAnimator.ofFloat(0, 700 + 400);
            animator.setDuration(1100);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    float alpha = 1.0f;
                    // Example: a value of 200 gives progress 0.5 at full alpha; 750 gives the full
                    // circle at alpha (1100-750)/700 = 0.5; at 1100 the alpha reaches 0 just
                    // before the repeat restarts at 0.
                    if (animatedValue < 400) {
                        progress = animatedValue / 400.0f;
                    } else {
                        progress = 1.0f;
                        alpha = (1100 - animatedValue) / 700.0f;
                    }
                    setAlpha(alpha);
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    progress = 1.0f;
                    setAlpha(1.0f);
                    invalidate();
                }
            });
        }
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Listeners are removed and the field is nulled, so the next startAnimation builds a fresh
     * animator.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    public PullRefreshLoadingImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLoadingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shader is built only in onSizeChanged, so this image is the one the circle shows
        // until the size changes again.
        setImageResource(R.drawable.ic_fill_4_copy_12);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Radius is half the bitmap width times progress; a bitmap that is taller than it is wide
        // is cut to that width.
        canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(),
                circleBounds.width() * 0.5f * progress, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap image;
        Drawable drawable = getDrawable();
        // A BitmapDrawable's bitmap is used as it is; any other drawable is drawn into a new
        // bitmap of its intrinsic size, or into 1x1 when it reports none.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            image = ((BitmapDrawable) drawable).getBitmap();
        } else {
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()
                        , Bitmap.Config.ARGB_4444);
            } else {
                image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            }
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        int imageWidth = getWidth();
        int imageHeight = getHeight();

        int bitmapWidth = image.getWidth();
        int bitmapHeight = image.getHeight();

        // Example: a 100 px wide view with a 60 px bitmap gives left 20, so the bounds run from 20
        // to 80; a bitmap larger than the view gives a negative left.
        int left = (imageWidth - bitmapWidth) / 2;
        int top = (imageHeight - bitmapHeight) / 2;

        circleBounds = new RectF(left, top, left + bitmapWidth, top + bitmapHeight);
        BitmapShader bitmapShader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader samples from the bitmap's origin, so shifting it by the bounds' corner lines
        // the bitmap up under the circle; CLAMP repeats edge pixels beyond it.
        matrix.setTranslate(circleBounds.left, circleBounds.top);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
    }
}
