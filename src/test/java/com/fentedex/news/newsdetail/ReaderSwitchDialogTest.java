/*
 * Checks with Robolectric that the reader-switch dialog passes its confirm and cancel button
 * clicks to the listener set on its public field, one callback per click, in the order the clicks
 * happen.
 */
package com.fentedex.news.newsdetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderSwitchDialogTest {

    @Test
    public void buttonsGoToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderSwitchDialog dialog = new ReaderSwitchDialog(activity);
        List<String> calls = new ArrayList<>();
        // Both callbacks write to one list, so the assertion checks that each button reached its
        // own callback and that confirm came before cancel.
        dialog.listener = new ReaderSwitchDialog.Listener() {
            @Override public void onConfirm() { calls.add("confirm"); }
            @Override public void onCancel() { calls.add("cancel"); }
        };
        dialog.messageView.setText("Unfollow?");
        dialog.show();
        dialog.confirmView.performClick();
        dialog.cancelView.performClick();
        assertEquals(List.of("confirm", "cancel"), calls);
    }
}
