/*
 * Tests that an install-referrer broadcast sets the app's channel only while none is stored, and
 * that a referrer in utm form maps to "googleplay". Before each test, ChannelInfo's prefs are
 * pointed at the default SharedPreferences and cleared, and its cached channel is nulled, so every
 * test starts with no channel.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.base.BaseApplication;
import app.config.ChannelInfo;
import app.rx.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsCampainTrackingReceiverTest {

    private final Context context = BaseApplication.getContext();

    @Before
    public void noChannelYet() {
        // Both the stored value and the in-memory cache are reset; clearing just one would let an
        // earlier test's channel survive.
        ChannelInfo.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ChannelInfo.prefs.edit().clear().commit();
        ChannelInfo.channel = null;
    }

    /** The store's broadcast after the install, as the system delivers it (no receiver named). */
    private void receive(String referrer) {
        // setPackage confines the broadcast to this app; idling the main looper runs the receiver
        // before the assertions.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerBecomesTheChannelWhenNoneIsStored() {
        receive("partner_a");
        assertEquals("partner_a", ChannelInfo.getChannel());
        // The referrer is kept both as the channel under "africanews_channel" and, separately,
        // under "receiver_refer" in the news prefs.
        assertEquals("partner_a", ChannelInfo.prefs.getString("africanews_channel", null));
        assertEquals("partner_a", SharedPrefsHelper.getNewsPrefs().getString("receiver_refer", null));
        // A channel is stored now: a later referrer leaves it.
        receive("partner_b");
        assertEquals("partner_a", ChannelInfo.getChannel());
    }

    @Test
    public void longReferrerCountsAsGooglePlay() {
        // The whole utm query string arrives as the referrer; the test expects it to be stored as
        // "googleplay" rather than verbatim.
        receive("utm_source=google-play&utm_medium=organic");
        assertEquals("googleplay", ChannelInfo.getChannel());
    }
}
