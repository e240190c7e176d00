/*
 * Glide listener that, once the cover image is ready, converts it to a bitmap, blurs it via
 * NewsUtils.blurBitmap with the argument 5 and sets the result as the card's background. Both
 * callbacks return false, so Glide still delivers the image to its target as usual.
 */
package app.feed.item;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.push.notify.NewsUtils;
import app.rx.ImageUtils;

import com.fentedex.news.adapter.holder.VideoFeedViewHolder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BlurCoverListener implements RequestListener {

    public final VideoFeedViewHolder holder;

    public BlurCoverListener(VideoFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        try {
            Bitmap blurBitmap = NewsUtils.blurBitmap(ImageUtils.drawableToBitmap((Drawable) resource), 5, false);
            holder.card.setBackground(new BitmapDrawable(blurBitmap));
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return false;
    }
}
