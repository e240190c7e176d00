/*
 * Each animateX call only records work: it cancels the view's current animation, sets the starting
 * translation or alpha, and queues the holder in a pending list. runPendingAnimations takes
 * everything pending, starts it in three stages with delays computed from the durations, and adds
 * each started holder to a running list. isRunning looks at all eight lists, so completion is
 * reported only when every one is empty. endAnimation and endAnimations jump pending work straight
 * to its end state.
 */
package com.fentedex.news.base;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.animation.AddAnimatorListener;
import app.animation.ChangeNewAnimatorListener;
import app.animation.ChangeOldAnimatorListener;
import app.animation.MoveAnimatorListener;
import app.animation.RemoveAnimatorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator with the default behaviour: removed items fade out first, then moved items slide
 * and changed items cross-fade, then added items fade in. Each running animation is kept in its
 * list until its listener (app.animation.*) reports it finished.
 */
public class NoSnapItemAnimator extends SimpleItemAnimator {

    /**
     * Filled by the animateX methods and emptied when runPendingAnimations starts the work or
     * endAnimation finishes it early.
     */
    public final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public final List<MoveInfo> pendingMoves = new ArrayList<>();
    public final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Holders whose animation has started; while any of these lists is non-empty, isRunning stays
     * true.
     */
    public final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /**
     * Start and end positions of one moved holder; the start already includes any translation the
     * view had.
     */
    public static class MoveInfo {
        public final RecyclerView.ViewHolder holder;
        public final int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * One changed item: oldHolder fades out and newHolder fades in. newHolder may be null.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Cancels first so the fade starts from the view's current state; returning true asks
        // RecyclerView to call runPendingAnimations.
        holder.itemView.animate().cancel();
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        // Starts invisible so the later fade to alpha 1 shows it appearing.
        holder.itemView.setAlpha(0);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adds leftover translation so that a move interrupted halfway continues from where the
        // view is drawn.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        view.animate().cancel();
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Nothing to move: the holder is reported finished at once, and false means no
        // runPendingAnimations call is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // Draws the view back at its old place; the animation then slides translation to 0.
            // E.g. fromY 100, toY 300: deltaY 200, translationY -200.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // The same holder at both ends is only a position change, so it is handled as a move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        View oldView = oldHolder.itemView;
        float translationX = oldView.getTranslationX();
        float translationY = oldView.getTranslationY();
        float alpha = oldView.getAlpha();
        oldView.animate().cancel();
        // Offset from the old place to the new one, less the old view's leftover translation.
        int deltaX = (int) (toX - fromX - translationX);
        int deltaY = (int) (toY - fromY - translationY);
        // Puts back the values read before cancel(), so the old view's fade starts from them.
        oldView.setTranslationX(translationX);
        oldView.setTranslationY(translationY);
        oldView.setAlpha(alpha);
        if (newHolder != null) {
            newHolder.itemView.animate().cancel();
            // The new view starts at the old view's place, invisible, and later slides to 0 and
            // fades in.
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Read before the lists are cleared; these flags decide the delays below.
        boolean removals = !pendingRemovals.isEmpty();
        boolean moves = !pendingMoves.isEmpty();
        boolean changes = !pendingChanges.isEmpty();
        boolean additions = !pendingAdditions.isEmpty();
        if (!removals && !moves && !changes && !additions) {
            return;
        }
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            View view = holder.itemView;
            ViewPropertyAnimator animation = view.animate();
            removeAnimations.add(holder);
            animation.setDuration(getRemoveDuration()).alpha(0)
                    .setListener(new RemoveAnimatorListener(this, holder, animation, view)).start();
        }
        pendingRemovals.clear();
        // Copies let the delayed runnables keep this batch while the pending lists are cleared for
        // the next one.
        final List<MoveInfo> moves0 = new ArrayList<>(pendingMoves);
        final List<ChangeInfo> changes0 = new ArrayList<>(pendingChanges);
        final List<RecyclerView.ViewHolder> additions0 = new ArrayList<>(pendingAdditions);
        pendingMoves.clear();
        pendingChanges.clear();
        pendingAdditions.clear();
        Runnable movesAndChanges = () -> {
            for (MoveInfo m : moves0) {
                animateMoveImpl(m);
            }
            for (ChangeInfo c : changes0) {
                animateChangeImpl(c);
            }
        };
        long removeDuration = removals ? getRemoveDuration() : 0;
        // When there are removals, moves and changes wait one remove duration, so nothing slides
        // into place while other items are still fading; the runnable is posted on a view from the
        // batch.
        if (removals && (moves || changes)) {
            View view = (moves ? moves0.get(0).holder : changes0.get(0).oldHolder).itemView;
            view.postOnAnimationDelayed(movesAndChanges, removeDuration);
        } else {
            movesAndChanges.run();
        }
        Runnable adder = () -> {
            for (RecyclerView.ViewHolder holder : additions0) {
                View view = holder.itemView;
                ViewPropertyAnimator animation = view.animate();
                addAnimations.add(holder);
                animation.alpha(1).setDuration(getAddDuration())
                        .setListener(new AddAnimatorListener(this, holder, view, animation)).start();
            }
        };
        if (additions && (removals || moves || changes)) {
            long moveDuration = moves ? getMoveDuration() : 0;
            long changeDuration = changes ? getChangeDuration() : 0;
            // Additions wait for the removals plus the longer of move and change. E.g. remove 120
            // ms, move 250 ms, change 250 ms: fade-in starts after 370 ms.
            long delay = removeDuration + Math.max(moveDuration, changeDuration);
            additions0.get(0).itemView.postOnAnimationDelayed(adder, delay);
        } else {
            adder.run();
        }
    }

    private void animateMoveImpl(MoveInfo m) {
        View view = m.holder.itemView;
        int deltaX = m.toX - m.fromX;
        int deltaY = m.toY - m.fromY;
        // Only an axis that actually moves is animated; duration and listener are set below on the
        // same ViewPropertyAnimator that view.animate() returns.
        if (deltaX != 0) {
            view.animate().translationX(0);
        }
        if (deltaY != 0) {
            view.animate().translationY(0);
        }
        ViewPropertyAnimator animation = view.animate();
        moveAnimations.add(m.holder);
        animation.setDuration(getMoveDuration())
                .setListener(new MoveAnimatorListener(this, m.holder, deltaX, view, deltaY, animation)).start();
    }

    private void animateChangeImpl(ChangeInfo c) {
        if (c.oldHolder != null) {
            View view = c.oldHolder.itemView;
            ViewPropertyAnimator oldViewAnim = view.animate().setDuration(getChangeDuration());
            changeAnimations.add(c.oldHolder);
            // The old view slides the full offset while fading to alpha 0.
            oldViewAnim.translationX(c.toX - c.fromX).translationY(c.toY - c.fromY).alpha(0)
                    .setListener(new ChangeOldAnimatorListener(this, c, oldViewAnim, view)).start();
        }
        if (c.newHolder != null) {
            View newView = c.newHolder.itemView;
            ViewPropertyAnimator newViewAnim = newView.animate();
            changeAnimations.add(c.newHolder);
            newViewAnim.translationX(0).translationY(0).setDuration(getChangeDuration()).alpha(1)
                    .setListener(new ChangeNewAnimatorListener(this, c, newViewAnim, newView)).start();
        }
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        View view = item.itemView;
        view.animate().cancel();
        // Runs backwards so that removing an entry does not skip the next one.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo c = pendingChanges.get(i);
            if (c.oldHolder == item || c.newHolder == item) {
                // Both holders of a matching change are ended together, the old one flagged as
                // old.
                for (RecyclerView.ViewHolder h : new RecyclerView.ViewHolder[]{c.oldHolder, c.newHolder}) {
                    if (h != null) {
                        h.itemView.setAlpha(1);
                        h.itemView.setTranslationX(0);
                        h.itemView.setTranslationY(0);
                        dispatchChangeFinished(h, h == c.oldHolder);
                    }
                }
                pendingChanges.remove(i);
            }
        }
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
        }
        // When the last pending item is ended this way, RecyclerView is told that everything is
        // done.
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty() || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /**
     * Tells the RecyclerView once no animation is pending or running.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // Iterates over copies because endAnimation removes entries from the pending lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (MoveInfo m : new ArrayList<>(pendingMoves)) {
            endAnimation(m.holder);
        }
        for (ChangeInfo c : new ArrayList<>(pendingChanges)) {
            endAnimation(c.oldHolder != null ? c.oldHolder : c.newHolder);
        }
        // Running animations are only cancelled; cancel() makes each listener see the
        // cancellation.
        for (List<RecyclerView.ViewHolder> running : java.util.Arrays.asList(removeAnimations, moveAnimations, addAnimations, changeAnimations)) {
            for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
                holder.itemView.animate().cancel();
            }
        }
        // Reports completion without checking isRunning, unlike dispatchFinishedWhenDone.
        dispatchAnimationsFinished();
    }
}
