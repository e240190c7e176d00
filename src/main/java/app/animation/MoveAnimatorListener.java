/*
 * Reports a view's move animation to the item animator. deltaX and deltaY record how far the view
 * was offset on each axis. On cancel the offset is reset only on the axes that moved. On end the
 * holder is dispatched finished, leaves moveAnimations, and the animator checks for overall
 * completion.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;

public class MoveAnimatorListener extends AnimatorListenerAdapter {

    public final ViewPropertyAnimator propertyAnimator;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final int deltaY;
    public final View view;
    public final NoSnapItemAnimator animator;

    public MoveAnimatorListener(NoSnapItemAnimator animator, RecyclerView.ViewHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.propertyAnimator = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only axes with a nonzero delta are reset. For example, deltaX 0 and deltaY 40 resets
        // translationY alone and leaves translationX untouched.
        if (deltaX != 0) {
            view.setTranslationX(0);
        }
        if (deltaY != 0) {
            view.setTranslationY(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clears the listener first so later animations on this reused ViewPropertyAnimator don't
        // reach this holder's bookkeeping.
        propertyAnimator.setListener(null);
        this.animator.dispatchMoveFinished(holder);
        this.animator.moveAnimations.remove(holder);
        // Called last, once this holder is gone from moveAnimations.
        this.animator.dispatchFinishedWhenDone();
    }
}
