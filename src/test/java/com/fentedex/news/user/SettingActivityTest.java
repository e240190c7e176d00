package com.fentedex.news.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.rx.SharedPrefsHelper;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void autoplaySwitchIsStoredAndASignedOutUserHasNoPasswordToChange() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // never set: on, as the video lists read it
        assertTrue(activity.autoplaySwitch.isChecked());
        // signed out: no password to change
        assertFalse(activity.findViewById(R.id.tv_change_password).isShown());
        activity.autoplaySwitch.performClick();
        assertFalse(SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true));

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(activity.autoplaySwitch.isChecked());
    }
}
