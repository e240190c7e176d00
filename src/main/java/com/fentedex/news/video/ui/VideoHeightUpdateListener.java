package com.fentedex.news.video.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated height to the player container of the video detail screen.
 */
public final class VideoHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View container;

    public VideoHeightUpdateListener(View container) {
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = (Integer) animation.getAnimatedValue();
        container.setLayoutParams(params);
    }
}
