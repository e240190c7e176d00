/*
 * Copies the animator's current value onto both scale axes of the share button. The animator must
 * produce float values, because of the cast.
 */
package app.lannetro.detail;

import android.animation.ValueAnimator;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LannetroDetailHolder holder;

    public ScaleUpdateListener(LannetroDetailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        holder.shareButton.setScaleX(scale);
        holder.shareButton.setScaleY(scale);
    }
}
