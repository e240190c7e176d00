/*
 * Glide target for HeaderImageView decorations: when a load starts it clears the view's
 * decorationBitmap and redraws, and when the bitmap arrives it stores it there and posts a redraw.
 */
package com.fentedex.news.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageTarget extends CustomTarget<Bitmap> {

    final HeaderImageView headerImageView;

    public ImageTarget(HeaderImageView headerImageView) {
        this.headerImageView = headerImageView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        headerImageView.decorationBitmap = resource;
        headerImageView.postInvalidate();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        headerImageView.decorationBitmap = null;
        headerImageView.invalidate();
    }

    /**
     * Clearing leaves decorationBitmap untouched; only onLoadStarted or HeaderImageView itself
     * resets it.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
