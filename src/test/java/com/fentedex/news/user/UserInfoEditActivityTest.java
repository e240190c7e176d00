/*
 * Checks the nickname editor's save: a too-short name is refused in place, and a name equal to the
 * current one after trimming closes the screen without sending a request.
 */
package com.fentedex.news.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

    @Test
    public void refusesShortNamesAndClosesWhenTheNameIsUnchanged() {
        AccountHelper.getInstance().nickName = "Ama Mensah";
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        assertTrue(activity.nicknameEdit.getText().toString().equals("Ama Mensah"));

        // Two characters are rejected: save puts an error on the field, starts no call and keeps
        // the screen open.
        activity.nicknameEdit.setText("Al");
        activity.save();
        assertNotNull(activity.nicknameEdit.getError());
        assertNull(activity.pendingCall);
        assertFalse(activity.isFinishing());

        // Surrounding spaces are trimmed before comparing, so this matches the stored nickname and
        // save finishes without a request.
        activity.nicknameEdit.setText(" Ama Mensah ");
        activity.save();
        assertNull(activity.pendingCall);
        assertTrue(activity.isFinishing());
    }
}
