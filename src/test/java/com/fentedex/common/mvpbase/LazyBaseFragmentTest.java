/*
 * A fragment that counts its loadData calls is added hidden, then shown, hidden and shown again.
 * The test checks that being added hidden loads nothing, and that the first show loads exactly
 * once, with no second load on the later show.
 */
package com.fentedex.common.mvpbase;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyBaseFragmentTest {
    public static class Page extends LazyBaseFragment {
        /**
         * Incremented on each loadData call.
         */
        int loads;

        @Override
        public void initView(View view) {
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Test
    public void aPageAddedHiddenLoadsOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs each transaction at once, so the count can be checked right after it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        assertEquals(0, page.loads);
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        // One load across two shows: the second show does not load again.
        assertEquals(1, page.loads);
    }
}
