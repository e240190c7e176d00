/*
 * Loads images through Glide into views and notifications, and draws, converts and saves bitmaps.
 * Each loader first rejects a context that is null or belongs to a finishing or destroyed
 * activity. All loaders except loadIntoView also skip an empty URL. They then build RequestOptions
 * that keep both the source data and the transformed result in Glide's disk cache.
 * createAvatarBitmap paints a coloured square with text, and saveBitmap writes PNG files into the
 * directory returned by getCachePath.
 */
package app.rx;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;

import app.base.BaseApplication;
import common.R;
import app.helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ImageUtils {

    /**
     * Holds colour resource ids rather than colour values; createAvatarBitmap picks one at random
     * and resolves it through the resources.
     */
    public static final int[] defaultAvatarColors = new int[]{R.color.default_avatar_bg_color_0, R.color.default_avatar_bg_color_1, R.color.default_avatar_bg_color_2,
            R.color.default_avatar_bg_color_3, R.color.default_avatar_bg_color_4, R.color.default_avatar_bg_color_5, R.color.default_avatar_bg_color_6, R.color.default_avatar_bg_color_7,
            R.color.default_avatar_bg_color_8, R.color.default_avatar_bg_color_9, R.color.default_avatar_bg_color_10, R.color.default_avatar_bg_color_11};

    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder, int error) {
        // Delegates with a null thumbnail URL, so the URL check and WebP scaling of
        // loadWebpWithThumbnail apply here as well.
        loadWebpWithThumbnail(context, url, null, view, placeholder, error);
    }

    /**
     * Glide applies the given transformations to the bitmap in the order they are passed. When the
     * URL is empty or the context is invalid, the view is left untouched.
     */
    public static void loadWithTransform(Context context, String url, ImageView view, int placeholder, int error, @NonNull Transformation<Bitmap>... transformations) {
        if (!isContextValid(context) || TextUtils.isEmpty(url)) return;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .transform(transformations)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    public static void loadWithError(Context context, String url, ImageView view, int error) {
        if (!isContextValid(context) || TextUtils.isEmpty(url))
            return;
        RequestOptions options = new RequestOptions()
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    public static void loadWebpWithThumbnail(Context context, String url, String thumbUrl, ImageView view, int placeholder, int error) {
        if (!isContextValid(context) || TextUtils.isEmpty(url)) return;
        Transformation[] picScreenTransforms = {
                new FitCenter()
        };
        // FitCenter is wrapped so that it can scale every frame of an animated WebP.
        // optionalTransform registers it only for WebpDrawable results, so other decoded types
        // load without this transformation instead of failing.
        WebpDrawableTransformation webpScaleTrans = new WebpDrawableTransformation(new MultiTransformation(picScreenTransforms));
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .optionalTransform(WebpDrawable.class, webpScaleTrans);

        // The thumbnail request runs beside the full request and is displayed only until the full
        // image arrives.
        Glide.with(context)
                .load(url)
                .apply(options)
                .thumbnail(Glide.with(context).load(thumbUrl))
                .into(view);
    }

    /**
     * Unlike the other URL loaders, this one sets no placeholder or error drawable.
     */
    public static void loadWithThumbnail(Context context, String url, String thumbUrl, ImageView view) {
        if (!isContextValid(context) || TextUtils.isEmpty(url)) return;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .thumbnail(Glide.with(context).load(thumbUrl))
                .into(view);
    }

    /**
     * Only the view and its context are checked; the URL goes to Glide even when null or empty, as
     * its annotation allows.
     */
    public static void loadIntoView(ImageView view, @Nullable String url, String thumbUrl, int placeHolderRes, int errorRes) {
        if (view == null) return;
        if (!isContextValid(view.getContext())) return;

        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderRes)
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(view.getContext())
                .load(url)
                .apply(options)
                .thumbnail(Glide.with(view.getContext()).load(thumbUrl))
                .into(view);
    }

    /**
     * Tests an activity directly, or one found by unwrapping ContextWrapper layers, so that a
     * request is never started for an activity that is finishing or destroyed, which Glide does
     * not accept.
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            return !isActivityDead((Activity) context);
        }
        // Unwrap context wrappers until an activity is found
        for (; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return !isActivityDead((Activity) context);
            }
        }
        // Reached when unwrapping ends at a base context that is not a wrapper, or at null. Null
        // is invalid here, and anything else, such as the application context, counts as valid.
        return context != null;
    }

    public static boolean isActivityDead(@NonNull Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Decodes the image as a bitmap sized by override(size) to size × size pixels.
     * NotificationTarget places it in viewId of remoteViews and posts the notification again under
     * notificationId once the bitmap is ready.
     */
    public static void loadIntoNotification(Context context, String url, int size, RemoteViews remoteViews, int viewId,
                                            int notificationId, Notification notification) {
        if (!isContextValid(context) || TextUtils.isEmpty(url)) return;
        NotificationTarget notificationTarget = new NotificationTarget(context, viewId, remoteViews, notification, notificationId);

        RequestOptions options = new RequestOptions()
                .override(size)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(notificationTarget);
    }

    /**
     * Returns a BitmapDrawable's own bitmap without copying it. Any other drawable is drawn into a
     * new RGB_565 bitmap, which has no alpha channel, so transparent areas do not survive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // A drawable without an intrinsic size reports a width or height of -1 or 0 and gets a
            // 1 × 1 bitmap instead.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap size so that the drawable fills it; in the 1 × 1 case
        // the whole drawable is squeezed into one pixel.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws a 62 dp square in white text on a random background colour, so the same text can get a
     * different colour on each call.
     */
    public static Bitmap createAvatarBitmap(Context context, String text) {
        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPxForContext(context, 62), AppUtils.dpToPxForContext(context, 62), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        Random rnd = new Random();
        // nextInt(12) returns 0 to 11, which is one valid index for each entry of
        // defaultAvatarColors.
        int position = rnd.nextInt(defaultAvatarColors.length);
        int color = context.getResources().getColor(defaultAvatarColors[position]);
        backgroundPaint.setColor(color);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        canvas.drawColor(color);

        // Null or empty text leaves a plain coloured square; the length check also keeps the
        // getTextBounds range 0 to 1 valid.
        if (text != null && text.length() > 0) {
            textPaint.setTextSize(AppUtils.spToPx(context, 40.0F));
            Rect rect = new Rect();
            // Height comes from the first character's bounds, while width comes from measuring the
            // whole string.
            textPaint.getTextBounds(text, 0, 1, rect);
            float w = textPaint.measureText(text);
            float x = (bitmap.getWidth() - w) / 2;
            float y = bitmap.getHeight() / 2.0f;
            // drawText takes the baseline, so half the glyph height is added to the vertical
            // centre. For example, a height of 186 px and a glyph height of 90 px give a baseline
            // of 93 + 45 = 138. A width of 186 px with text 60 px wide gives x = 63.
            canvas.drawText(text, x, y + (rect.bottom - rect.top) / 2.0f, textPaint);
        }
        return bitmap;
    }

    /**
     * Writes to the cache path + "/" + url + ".png", so url "abc" becomes cache/abc.png. Returns
     * null for a null bitmap, an empty url, an empty cache path, or any exception while writing.
     */
    public static File saveBitmap(String url, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(url)) return null;
        String cachePath = getCachePath();
        if (TextUtils.isEmpty(cachePath)) return null;
        File file = new File(cachePath + "/" + url + ".png");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so older content is replaced. The
            // quality value of 100 has no effect for PNG, which is lossless.
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * BaseApplication.appContext must already be set. mkdirs creates the cache directory only if
     * it is missing, and both branches return the same path.
     */
    public static String getCachePath() {
        File dir = BaseApplication.appContext.getCacheDir();
        if (dir.mkdirs()) return dir.getPath();
        return dir.getPath();
    }
}
