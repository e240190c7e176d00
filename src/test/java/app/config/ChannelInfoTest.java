/*
 * Checks how ChannelInfo picks its channel, how it builds the user agent and which hosts UrlConfig
 * uses. The channel test clears the default shared preferences before `init`, so that the default
 * channel is chosen and saved. It then sets a channel, clears the in-memory copy and calls `init`
 * again to show that the saved value is read back. The user-agent string is rebuilt after its
 * cached copy is cleared.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {

    @Test
    public void initTakesTheSavedChannelElseTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from empty preferences so that no saved channel can win.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        ChannelInfo.init(context);
        // No APK channel and an empty build_channel: the default, saved for later launches.
        assertEquals("newsco", ChannelInfo.getChannel());
        assertEquals("1.0", ChannelInfo.getVersionName());
        assertEquals("newsco", PreferenceManager.getDefaultSharedPreferences(context).getString("africanews_channel", null));

        ChannelInfo.setChannel("partner_x");
        // Clears the static copy so that `init` must read the channel saved by `setChannel`.
        ChannelInfo.channel = null;
        ChannelInfo.init(context);
        assertEquals("partner_x", ChannelInfo.getChannel());

        // Sets the country code before the user agent is built.
        app.country.CountryManager.setCountryCode("gh");
        // Clears the cached agent so that `buildUserAgent` assembles a new one from the current
        // channel and version.
        ChannelInfo.userAgent = null;
        String ua = ChannelInfo.buildUserAgent();
        assertTrue(ua, ua.startsWith(" company/newsco client/newsco") && ua.contains(" channel/partner_x") && ua.contains(" version/1.0"));
    }

    @Test
    public void urlsFollowTheTestSwitch() {
        // "key_is_test" is unset, so the live hosts are used.
        assertEquals("www.newsco.example", UrlConfig.apiDomain);
        assertEquals("https://www.newsco.example/", UrlConfig.baseUrl);
        assertEquals("https://www.newsco.example/verification/help?ApiLevel=9", UrlConfig.verificationHelpUrl);
    }
}
