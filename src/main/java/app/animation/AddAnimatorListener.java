/*
 * Reports the lifecycle of a view's add animation back to the owning item animator. On start the
 * holder is dispatched as starting. On end it is dispatched as finished, removed from the
 * animator's addAnimations collection, and the animator is asked whether all work is done.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;

public class AddAnimatorListener extends AnimatorListenerAdapter {

    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator propertyAnimator;
    public final View view;
    public final NoSnapItemAnimator animator;

    public AddAnimatorListener(NoSnapItemAnimator animator, RecyclerView.ViewHolder holder, View view, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.view = view;
        this.propertyAnimator = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Restores full opacity so a cancelled run does not leave the view partly transparent; the
        // bookkeeping still happens in onAnimationEnd.
        view.setAlpha(1);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaches this listener because a view's ViewPropertyAnimator is shared across animations
        // and would otherwise call it again later.
        propertyAnimator.setListener(null);
        this.animator.dispatchAddFinished(holder);
        this.animator.addAnimations.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
