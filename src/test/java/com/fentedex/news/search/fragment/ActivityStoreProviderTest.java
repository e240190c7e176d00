/*
 * Checks that ActivityStoreProvider and the per-fragment ActivityViewModelStoreProvider classes
 * return the host activity's ViewModelStore, so that fragments of one activity share a single
 * store. It also checks that a fragment with no activity gets an IllegalStateException.
 */
package com.fentedex.news.search.fragment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreProviderTest {

    @Test
    public void givesTheHostActivityStoreAndThrowsWhenDetached() {
        Fragment detached = new Fragment();
        try {
            new ActivityStoreProvider(detached).invoke();
            fail("a detached fragment has no activity store");
        } catch (IllegalStateException expected) {
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // commitNow attaches both fragments before it returns, so the providers below can reach
        // the activity without any further looper work.
        activity.getSupportFragmentManager().beginTransaction().add(first, "a").add(second, "b").commitNow();
        assertSame(activity.getViewModelStore(), new ActivityStoreProvider(first).invoke());
        assertSame(new ActivityStoreProvider(first).invoke(), new ActivityStoreProvider(second).invoke());
        assertSame(activity.getViewModelStore(), new SearchTopicsFragment$ActivityViewModelStoreProvider(first).invoke());
        assertSame(activity.getViewModelStore(), new SearchTribeFragment$ActivityViewModelStoreProvider(second).invoke());
    }
}
