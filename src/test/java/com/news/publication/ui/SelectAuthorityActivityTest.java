/*
 * Checks what SelectAuthorityActivity hands back to its caller. The public row answers RESULT_OK
 * with RESULT 1 and the private row answers RESULT 0. Back answers RESULT_CANCELED with no value,
 * and the public and back taps finish the activity.
 */
package com.news.publication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectAuthorityActivityTest {

    /**
     * Each case gets a fresh activity, because a tap finishes the one it hits.
     */
    private SelectAuthorityActivity open() {
        return Robolectric.buildActivity(SelectAuthorityActivity.class).setup().get();
    }

    @Test
    public void publicAnswersOnePrivateAnswersZeroBackAnswersNothing() {
        SelectAuthorityActivity activity = open();
        activity.findViewById(R.id.ll_public).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is only getIntExtra's fallback, so a missing RESULT extra fails here instead of
        // passing as an answer.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("RESULT", -1));
        assertTrue(activity.isFinishing());

        activity = open();
        activity.findViewById(R.id.ll_private).performClick();
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("RESULT", -1));

        activity = open();
        // Back sets no OK result, so the caller sees the canceled code.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
