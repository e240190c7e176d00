/*
 * Drives NoSnapItemAnimator under Robolectric through one remove and one add, then checks that
 * runPendingAnimations starts them and that idling the main looper finishes them with both views
 * back at full alpha. The test creates the activity and parent layout before calling holder(),
 * because holder() attaches each new view to that parent.
 */
package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoSnapItemAnimatorTest {

    private android.widget.FrameLayout parent;

    /**
     * Builds a ViewHolder around a new plain View added to parent, so the animator always works on
     * an attached view; parent must already be set, or getContext() fails.
     */
    private RecyclerView.ViewHolder holder() {
        View view = new View(parent.getContext());
        parent.addView(view);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Test
    public void runsRemoveThenAddAndEndsWithViewsRestored() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        parent = new android.widget.FrameLayout(activity);
        activity.setContentView(parent);
        NoSnapItemAnimator animator = new NoSnapItemAnimator();
        RecyclerView.ViewHolder removed = holder();
        RecyclerView.ViewHolder added = holder();
        // Both calls return true, meaning each animation was queued and not run at once.
        assertTrue(animator.animateRemove(removed));
        assertTrue(animator.animateAdd(added));
        // The added view sits at alpha 0 until the pending animations run.
        assertEquals(0f, added.itemView.getAlpha(), 0);
        // A move by zero is no animation.
        assertFalse(animator.animateMove(holder(), 5, 5, 5, 5));

        // runPendingAnimations starts the queued work; the removed holder then appears in the
        // animator's removeAnimations collection and isRunning turns true.
        animator.runPendingAnimations();
        assertTrue(animator.removeAnimations.contains(removed));
        assertTrue(animator.isRunning());

        // Two seconds of main-looper time let the queued animations end; afterwards isRunning must
        // be false and both views must end at alpha 1, so the removed view is not left faded.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(animator.isRunning());
        assertEquals(1f, removed.itemView.getAlpha(), 0);
        assertEquals(1f, added.itemView.getAlpha(), 0);
    }
}
