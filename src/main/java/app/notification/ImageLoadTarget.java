/*
 * Glide target that turns a finished image download into an app-local broadcast with action
 * FINISH_LOAD_IMG_ACTION. On success the broadcast carries the local file path and the source URL.
 * On failure it carries only the URL, so a receiver can tell failure by the missing path.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public final class ImageLoadTarget extends CustomTarget {
    public final Context context;
    public final String imageUrl;

    public ImageLoadTarget(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The resource is cast to File, so the request must be loaded as a file; any other
        // resource type throws here.
        File file = (File) resource;
        Intent intent = new Intent("FINISH_LOAD_IMG_ACTION");
        // Restricting the intent to this app's package keeps the broadcast from reaching other
        // apps.
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_img_path", file.getAbsolutePath());
        intent.putExtra("EXTRA_IMG_URL", imageUrl);
        context.sendBroadcast(intent);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Intent intent = new Intent("FINISH_LOAD_IMG_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_IMG_URL", imageUrl);
        context.sendBroadcast(intent);
    }
}
