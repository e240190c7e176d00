/*
 * Checks that CommonListView keeps the text, left image and news flag set before its layout is
 * inflated, applies them once inflation ends, and hides the left view when given an image id of
 * zero.
 */
package com.fentedex.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonListViewTest {

    @Test
    public void valuesSetBeforeInflationAreShownAfterIt() throws Exception {
        CommonListView row = new CommonListView(RuntimeEnvironment.getApplication(), null);
        row.setContentText("Ghana - English");
        row.setLeftImg(com.transsnet.news.more.gh.R.drawable.flag_gh);
        row.setNewsVisible(true);
        // The inflated flag is set later, so the loop polls up to 100 times, sleeping 20 ms and
        // draining the main looper on each pass, which allows about two seconds.
        for (int i = 0; i < 100 && !row.inflated; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(row.inflated);
        assertEquals("Ghana - English", row.contentView.getText().toString());
        assertEquals(View.VISIBLE, row.leftView.getVisibility());
        assertEquals(View.VISIBLE, row.newsView.getVisibility());
        assertEquals(View.GONE, row.rightView.getVisibility());
        row.setLeftImg(0);
        assertEquals(View.GONE, row.leftView.getVisibility());
    }
}
