package app.lannetro.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animators of the floating heart shown on a double tap, and the time of the last single down.
 */
public class LikeAnimUtils {
    /** Uptime of the last down that did not make a double tap. */
    public static long lastDownTime;

    /** Animates one float property of the view from one value to another after a delay. */
    public static ObjectAnimator createAnimator(View view, String property, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    /** Fades the view's alpha. */
    public static ObjectAnimator createFadeAnimator(View view, float from, float to, long duration, long delay) {
        return createAnimator(view, "alpha", from, to, duration, delay);
    }
}
