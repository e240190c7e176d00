/*
 * Reports a view's remove animation to the item animator. On start the holder is dispatched as
 * starting. On end the view's opacity is restored, the holder is dispatched finished and removed
 * from removeAnimations, and the animator checks whether all animations are done.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {

    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator propertyAnimator;
    public final View view;
    public final NoSnapItemAnimator animator;

    public RemoveAnimatorListener(NoSnapItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimator animate, View view) {
        this.animator = animator;
        this.holder = holder;
        this.propertyAnimator = animate;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        propertyAnimator.setListener(null);
        // Restores opacity so the view is not left faded out when it is reused.
        view.setAlpha(1);
        this.animator.dispatchRemoveFinished(holder);
        this.animator.removeAnimations.remove(holder);
        // Comes after removal from removeAnimations so the check sees this animation as done.
        this.animator.dispatchFinishedWhenDone();
    }
}
