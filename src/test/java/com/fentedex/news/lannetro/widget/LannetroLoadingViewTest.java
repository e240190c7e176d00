/*
 * Checks that the loading view starts its sweep animator when loading begins, keeps the same
 * animator running on a repeated call, and stops it when loading ends.
 */
package com.fentedex.news.lannetro.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LannetroLoadingViewTest {

    @Test
    public void sweepsWhileLoadingAndStopsWhenDone() {
        LannetroLoadingView view = new LannetroLoadingView(BaseApplication.getContext());
        // The bitmap the sweep draws is ready straight after construction.
        assertNotNull(view.loadingBitmap);

        view.setLoading(true);
        ValueAnimator animator = view.animator;
        assertTrue(animator.isRunning());
        // A second setLoading(true) must neither replace nor stop the animator; assertSame checks
        // it is the same instance, still running.
        view.setLoading(true);
        assertSame(animator, view.animator);
        assertTrue(animator.isRunning());

        view.setLoading(false);
        assertFalse(view.loading);
        assertFalse(animator.isRunning());
    }
}
