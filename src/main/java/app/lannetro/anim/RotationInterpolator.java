package app.lannetro.anim;

import android.animation.TimeInterpolator;

/**
 * Interpolator of the heart's random tilt: the angle is set at once and kept.
 */
public class RotationInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f;
    }
}
