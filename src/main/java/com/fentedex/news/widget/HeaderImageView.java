/*
 * Draws an avatar shrunk about its centre, with an optional full-size decoration bitmap over it
 * and an optional VIP badge at its lower right. The shape comes from a ShapeAppearanceModel.
 * updateShapeMask turns it into maskPath, onSizeChanged and updateCornerRadius rebuild that path,
 * and onDraw uses it to erase what lies outside the shape. setPublisher and setDecoration choose
 * the badge and the decoration; decorations load through Glide into the shared ImageTarget, which
 * stores the bitmap in decorationBitmap and redraws. The view tag holds the last requested
 * decoration string, so repeating the same string does not load it again.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.rx.ImageUtils;

import com.fentedex.news.data.ArticleSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import com.transsnet.news.more.gh.R;

import java.util.Objects;

public final class HeaderImageView extends ShapeableImageView {

    /**
     * Reused by updateShapeMask: pathProvider writes the current shape outline into shapePath,
     * which is then copied into maskPath.
     */
    public final ShapeAppearancePathProvider pathProvider = new ShapeAppearancePathProvider();
    public final Path shapePath = new Path();

    // 圆角半径
    public float cornerRadius;

    /**
     * destination is the padded box the shape is fitted into; decorationRect and badgeRect are
     * only created in onSizeChanged.
     */
    public RectF destination;
    public RectF decorationRect;
    /**
     * maskPath is the shape outline plus a rectangle three times the view size; clearPaint uses
     * DST_OUT, so drawing the path removes already drawn pixels wherever it fills.
     */
    public Path maskPath;
    public Paint clearPaint;
    public RectF maskRect;

    public RectF badgeRect;
    public Paint bitmapPaint;
    public Bitmap decorationBitmap;
    public Bitmap vipBadge;
    public boolean vip;
    /**
     * The avatar and the badge are both drawn scaled by this factor about the view centre, so a
     * 100 px wide view shows an avatar about 58.7 px wide.
     */
    public final float scaleFactor = 0.5869f;

    public HeaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderImageView(Context context) {
        super(context);
        init();
    }


    /**
     * Decoded decoration bitmaps are kept in Glide's disk cache under the RESOURCE strategy.
     */
    public final RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * One target is shared by every decoration load, so each new load into it replaces the
     * previous request.
     */
    public final CustomTarget<Bitmap> target = new ImageTarget(this);

    @NonNull
    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    @NonNull
    public CustomTarget<Bitmap> getValue() {
        return target;
    }

    /**
     * Runs from every constructor after the field initialisers. It calls super.setScaleType
     * directly and starts with a pill shape, which updateCornerRadius can later replace.
     */
    public final void init() {
        super.setScaleType(SCALE_TYPE);
        ShapeAppearanceModel shapeAppearanceModel =
                ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build();
        setShapeAppearanceModel(shapeAppearanceModel);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        destination = new RectF();
        maskRect = new RectF();
        maskPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn in scaled space and everything outside the shape is then erased;
        // restoring drops the scale, so the decoration is drawn unscaled over the whole view.
        int saveCount = canvas.save();
        canvas.scale(scaleFactor,scaleFactor, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.drawPath(maskPath, clearPaint);
        canvas.restoreToCount(saveCount);

        if (decorationBitmap != null) {
            canvas.drawBitmap(decorationBitmap, null, decorationRect, bitmapPaint);
        }
        // The badge uses the same scaled space: in a 100 px view, badgeRect from 64 to 100 lands
        // at about 58 to 79, the lower-right edge of the shrunken avatar.
        saveCount = canvas.save();
        canvas.scale(scaleFactor,scaleFactor, getWidth() / 2f, getHeight() / 2f);
        if (vipBadge != null && vip) {
            canvas.drawBitmap(vipBadge, null, badgeRect, bitmapPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // badgeRect covers the lower-right 36 percent of each side before scaling; decorationRect
        // covers the whole view.
        badgeRect = new RectF(w * 0.64f, h * 0.64f, w, h);
        decorationRect = new RectF(0, 0, w, h);

        // 更新遮罩
        updateShapeMask(w,h);
    }

    /**
     * 加载贴纸
     */
    public final void setDecoration(@Nullable String decoration) {
        // A null decoration only clears an existing bitmap and the tag, so a later call with the
        // old string loads it again.
        if (decoration != null) {
            loadDecoration(decoration);
        } else if (decorationBitmap != null) {
            setTag(null);
            decorationBitmap = null;
            this.postInvalidate();
        }
    }

    /**
     * 加载Badge和贴纸
     */
    public final void setPublisher(@Nullable ArticleSource publisher) {
        // A null publisher leaves vip and vipBadge as they were; a non-VIP one clears them. Roles
        // other than 1, 2 and 3 give a null badge, so none is drawn.
        if (publisher != null) {
            if (publisher.isVip) {
                this.vip = publisher.isVip;
                Bitmap badge = null;
                if (this.vip) {
                    int role = publisher.role;
                    if (role == 1) {
                        badge = drawableToBitmap(AppCompatResources.getDrawable(getContext(), com.transsnet.news.more.gh.R.drawable.ic_vip_yellow));
                    } else if (role == 2) {
                        badge = drawableToBitmap(AppCompatResources.getDrawable(getContext(), com.transsnet.news.more.gh.R.drawable.ic_vip_blue));
                    } else if (role == 3) {
                        badge = drawableToBitmap(AppCompatResources.getDrawable(getContext(), com.transsnet.news.more.gh.R.drawable.ic_vip_orange));
                    }
                }
                vipBadge = badge;
            } else {
                this.vip = false;
                vipBadge = null;
            }
        }
        // A decoration is loaded only when the publisher has one; otherwise any previous
        // decoration bitmap and the tag are dropped.
        if (publisher != null && publisher.decoration != null) {
            loadDecoration(publisher.decoration);
        } else if (decorationBitmap != null) {
            setTag(null);
            decorationBitmap = null;
        }
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted; any other value throws IllegalArgumentException.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
        super.setScaleType(scaleType);
    }

    public final void loadDecoration(@NonNull String decoration) {
        // An equal string returns at once, so binding the same publisher again does not restart
        // the load.
        if (Objects.equals(getTag(), decoration)) return;

        // The tag is set even when the load below is skipped, so an empty string or an invalid
        // context is still recorded and blocks later calls with the same string.
        setTag(decoration);
        if (ImageUtils.isContextValid(getContext()) && !decoration.isEmpty()) {
            Glide.with(getContext()).asBitmap().load(decoration)
                    .apply(getRequestOptions())
                    .into(getValue());
        }
    }

    /**
     * Turns a badge drawable into a bitmap. A BitmapDrawable gives its own bitmap, a ColorDrawable
     * is painted into a 1 by 1 bitmap, and any other drawable into a bitmap of its intrinsic size.
     * Returns null for a null drawable or when allocation runs out of memory.
     */
    public final Bitmap drawableToBitmap(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    int COLOR_DRAWABLE_DIMENSION = 1;
                    bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_DIMENSION, COLOR_DRAWABLE_DIMENSION, BITMAP_CONFIG);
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
    }

    public static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public final void updateCornerRadius(boolean pillShape, int roundAll) {
        ShapeAppearanceModel shapeAppearanceModel;
        if (pillShape) {
            shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build();
        } else {
            // The dp radius is converted with the system display metrics and truncated to whole
            // pixels. It is then divided by scaleFactor so it looks right after onDraw shrinks the
            // shape: 8 dp at density 2 gives 16 px, stored as about 27.26 and drawn as 16.
            int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    roundAll, Resources.getSystem().getDisplayMetrics());
            this.cornerRadius = cornerRadius / scaleFactor;
            shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(this.cornerRadius).build();
        }
        // Before the first layout the width and height are 0, so the mask built here is degenerate
        // until onSizeChanged rebuilds it.
        setShapeAppearanceModel(shapeAppearanceModel);
        // 更新遮罩
        updateShapeMask(getWidth(),getHeight());
        invalidate();
    }


    public final void updateShapeMask(int w, int h) {
        // The shape is fitted inside the padding, so padding shrinks the visible avatar beyond the
        // scale factor.
        destination.set(
                getPaddingLeft(),
                getPaddingTop(),
                w - getPaddingRight(),
                h - getPaddingBottom());
        pathProvider.calculatePath(
                getShapeAppearanceModel(),
                1f,
                destination,
                shapePath);
        // 更新裁切
        maskPath.rewind();
        // rewind empties the path but keeps its memory. The outer rectangle, from minus w, minus h
        // to 2w, 2h, still covers the whole view after the 0.5869 scale. It is added
        // counter-clockwise, so under the default winding fill the inside of the shape stays
        // unfilled.
        maskPath.addPath(shapePath);
        maskRect.set(-w, -h, w * 2, h * 2);
        maskPath.addRect(maskRect, Path.Direction.CCW);
    }
}
