/*
 * Tracks the animation of the incoming (new) holder's view in a change. Start and finish are
 * dispatched with oldItem false. On end the view's alpha and translation are reset, the holder
 * leaves changeAnimations, and the animator checks whether everything has finished.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.fentedex.news.base.NoSnapItemAnimator;

public class ChangeNewAnimatorListener extends AnimatorListenerAdapter {

    public final NoSnapItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator propertyAnimator;
    public final View view;
    public final NoSnapItemAnimator animator;

    public ChangeNewAnimatorListener(NoSnapItemAnimator animator, NoSnapItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator propertyAnimator, View view) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.propertyAnimator = propertyAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchChangeStarting(changeInfo.newHolder, false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing the listener keeps later animations on the same reused ViewPropertyAnimator
        // from triggering this bookkeeping again.
        propertyAnimator.setListener(null);
        // Puts the view back at full opacity with no offset, whichever point the animation stopped
        // at.
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        this.animator.dispatchChangeFinished(changeInfo.newHolder, false);
        // Removal happens before dispatchFinishedWhenDone so that check sees the collection
        // without this holder.
        this.animator.changeAnimations.remove(changeInfo.newHolder);
        this.animator.dispatchFinishedWhenDone();
    }
}
