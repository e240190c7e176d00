/*
 * Glide listener attached to every cover request in LannetroDetailHolder.bind; it keeps no
 * reference to the holder it is given, and both callbacks return false.
 */
package app.lannetro.detail;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CoverLoadListener implements RequestListener<Drawable> {
    public CoverLoadListener(LannetroDetailHolder holder) {
        super();
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false here and below leaves Glide to put the error drawable or the loaded
        // image into the target itself.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
