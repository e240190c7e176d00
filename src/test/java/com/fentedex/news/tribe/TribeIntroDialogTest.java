/*
 * Shows the tribe intro dialog on a plain activity themed with the app theme. It checks that the
 * dialog's window width is 0.78 of the screen width, truncated to an int. It then checks that
 * clicking the got-it view dismisses the dialog.
 */
package com.fentedex.news.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeIntroDialogTest {

    @Test
    public void takesMostOfTheScreenWidthAndGotItClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        TribeIntroDialog dialog = new TribeIntroDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The cast truncates; for example, 1080 px wide gives (int) 842.4 = 842.
        assertEquals((int) (screen * 0.78f), dialog.getWindow().getAttributes().width);
        dialog.findViewById(R.id.tv_got_it).performClick();
        assertFalse(dialog.isShowing());
    }
}
