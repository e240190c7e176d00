/*
 * Checks that the settings screen stores the autoplay switch in the news preferences and shows the
 * change-password entry only while an account is signed in, rebuilding the activity after logout
 * so it reads both states again.
 */
package com.fentedex.news.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.AccountHelper;
import app.network.LocalBackend;
import app.rx.SharedPrefsHelper;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void autoplaySwitchIsStoredAndOnlyASignedInUserHasAPasswordToChange() throws Exception {
        // Stopped in the finally block so a failed assertion still shuts the backend down.
        LocalBackend server = new LocalBackend();
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // never set: on, as the video lists read it
            assertTrue(activity.autoplaySwitch.isChecked());
            assertTrue(activity.findViewById(R.id.tv_change_password).isShown());
            activity.autoplaySwitch.performClick();
            // Reading with a default of true means false here can only come from the value the
            // click wrote.
            assertFalse(SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true));

            AccountHelper.getInstance().logout();
            // A fresh activity is needed because the first one read the preference and the account
            // state when it was set up.
            activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertFalse(activity.autoplaySwitch.isChecked());
            assertFalse(activity.findViewById(R.id.tv_change_password).isShown());
        } finally {
            server.stop();
        }
    }
}
