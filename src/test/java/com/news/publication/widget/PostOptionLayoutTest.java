/*
 * Checks the privacy label of PostOptionLayout: 0 shows "Only me" and 1 shows "Public". Any other
 * value is stored as it is while the label keeps its previous text.
 */
package com.news.publication.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostOptionLayoutTest {

    @Test
    public void privacyShowsPublicOrPrivateAndOtherValuesKeepTheText() {
        Context context = RuntimeEnvironment.getApplication();
        PostOptionLayout layout = new PostOptionLayout(context);
        // The layout is built in code, not inflated, so the test calls this itself before it reads
        // descView.
        layout.onFinishInflate();
        layout.setPrivacy(0);
        assertEquals("Only me", layout.descView.getText().toString());
        layout.setPrivacy(1);
        assertEquals("Public", layout.descView.getText().toString());
        // 7 is neither known value, so getPrivacy returns it but the label stays "Public" from the
        // call before.
        layout.setPrivacy(7);
        assertEquals(7, layout.getPrivacy());
        assertEquals("Public", layout.descView.getText().toString());
    }
}
