/*
 * Checks that the LoadingMoreNew footer shows one state at a time: an error hides the loading
 * container, and the empty state hides the error.
 */
package com.fentedex.news.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingMoreNewTest {

    @Test
    public void showsOneStateAtATime() {
        LoadingMoreNew footer = new LoadingMoreNew(RuntimeEnvironment.getApplication());
        // Passing null selects the built-in error text asserted below, just as a null empty
        // message falls back to the default text and a given one replaces it.
        footer.showError(null);
        assertEquals(View.VISIBLE, footer.errorView.getVisibility());
        assertEquals(View.GONE, footer.loadingContainer.getVisibility());
        assertEquals("Loading failed. Tap to retry.", footer.errorView.getText().toString());

        footer.showEmpty(null);
        assertEquals(View.GONE, footer.errorView.getVisibility());
        assertEquals("No more content", footer.emptyText.getText().toString());
        footer.showEmpty("That is all");
        assertEquals("That is all", footer.emptyText.getText().toString());
    }
}
