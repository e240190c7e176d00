/*
 * Tracks the animation of the outgoing (old) holder's view in a change. Start and finish are
 * dispatched with oldItem true. On end the view's alpha and translation are reset, the holder
 * leaves changeAnimations, and the animator checks whether everything has finished.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.fentedex.news.base.NoSnapItemAnimator;

public class ChangeOldAnimatorListener extends AnimatorListenerAdapter {

    public final NoSnapItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator propertyAnimator;
    public final View view;
    public final NoSnapItemAnimator animator;

    public ChangeOldAnimatorListener(NoSnapItemAnimator animator, NoSnapItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator oldViewAnim, View view) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.propertyAnimator = oldViewAnim;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // true marks this as the old item of the change pair, which separates it from
        // ChangeNewAnimatorListener's report for the new holder.
        this.animator.dispatchChangeStarting(changeInfo.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        propertyAnimator.setListener(null);
        // Resets opacity and both offsets so the old view is left at rest for reuse.
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        this.animator.dispatchChangeFinished(changeInfo.oldHolder, true);
        this.animator.changeAnimations.remove(changeInfo.oldHolder);
        // Runs after the holder is removed from changeAnimations, so the completion check counts
        // only animations still running.
        this.animator.dispatchFinishedWhenDone();
    }
}
