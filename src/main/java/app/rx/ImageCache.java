package app.rx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

/**
 * Checks whether an image can be loaded from Glide's cache.
 */
public class ImageCache {

    /**
     * A cache miss fails the request instead of downloading.
     */
    public static RequestOptions cacheOptions =
            new RequestOptions()
                    .onlyRetrieveFromCache(true);

    public static boolean isActivityGone(@NonNull Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * check if the image url can be loaded from the cache only. blocks, so it should be called
     * off the main thread
     * @return true if image is cached. otherwise return false
     */
    public static boolean isImageCached(Context context, String imageUrl) {
        boolean notAlive;
        // for context is not activity, judge the context is gone or not
        if (!(context instanceof Activity)) {
            Context baseContext = context;
            // check if there any attach activity
            while (baseContext instanceof ContextWrapper && !(baseContext instanceof Activity)) {
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
            }

            if (baseContext instanceof Activity) {
                notAlive = isActivityGone((Activity) baseContext);
            } else {
                notAlive = baseContext == null;
            }
        } else { // context is activity
            notAlive = isActivityGone((Activity) context);
        }
        // Skips the load for a finishing or destroyed activity.
        if (notAlive) {
            return false;
        }
        try {
            // Blocks until Glide finishes; a cache miss surfaces as ExecutionException and gives
            // false.
            return Glide.with(context).load(imageUrl)
                    .apply(cacheOptions).submit().get() != null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }
}
