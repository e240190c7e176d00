/*
 * Glide target that receives the loaded drawable and drops it, so a load through it only fills
 * Glide's caches.
 */
package app.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageTarget extends CustomTarget<Drawable> {

    public ImageTarget(Object observer){}

    @Override
    public void onResourceReady(@NonNull Drawable resource,
            @Nullable Transition<? super Drawable> transition) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
