package com.fentedex.news.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.rx.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void autoplaySwitchShowsAndStoresTheVideoListsPreference() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // never set: on, as the video lists read it
        assertTrue(activity.autoplaySwitch.isChecked());
        activity.autoplaySwitch.performClick();
        assertFalse(SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true));

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(activity.autoplaySwitch.isChecked());
    }
}
