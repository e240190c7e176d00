package app.lannetro.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Takes the animated view out of its parent when the animation ends.
 */
public class RemoveViewListener extends AnimatorListenerAdapter {
    public final ViewGroup parent;
    public final View view;

    public RemoveViewListener(ViewGroup parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.removeView(view);
    }
}
