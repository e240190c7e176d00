/*
 * Robolectric tests of how Analytics turns a Report into the Bundle handed to the data-collection
 * service, and how it splits a long token across numbered keys. The first test resets the country
 * state and the channel so the app-context fields take their defaults. It stands in for the
 * service with a lambda that only collects Bundles.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import app.country.CountryManager;

import com.fentedex.common.report.Report;
import com.netease.plugin.datacollection.service.NewsDataService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void uploadsTheReportFieldsWithTheAppContext() {
        CountryManager.setCountryCode("gh");
        CountryManager.prefs.edit().clear().commit();
        CountryManager.countries.clear();
        CountryManager.currentCountry = null;
        app.config.ChannelInfo.channel = null;
        List<Bundle> sent = new ArrayList<>();
        // NewsDataService works as a lambda here, so its one abstract method takes the Bundle.
        NewsDataService service = sent::add;

        Report.Builder builder = new Report.Builder().setItemId("n1").setAction("click").setRefer("push");
        builder.actionType = "cold_start";
        builder.value = 1500L;
        builder.setEventPage("deeplink");
        Analytics.uploadReport(builder.build(), service);

        Bundle bundle = sent.get(0);
        assertEquals("n1", bundle.getString("itemId"));
        assertEquals("click", bundle.getString("action"));
        // The refer value is sent under the key referrer.
        assertEquals("push", bundle.getString("referrer"));
        assertEquals("cold_start", bundle.getString("actionType"));
        assertEquals(1500L, bundle.getLong("value"));
        assertEquals("deeplink", bundle.getString("eventPage"));
        // Ghana's operator id; no interval means no read time.
        assertEquals("8", bundle.getString("operId"));
        assertNull(bundle.getString("readTime"));
        // With ChannelInfo.channel cleared, the default channel name is sent.
        assertEquals("newsco", bundle.getString("channel"));
    }

    @Test
    public void splitsLongTokensIntoHundredCharacterParts() {
        Bundle bundle = new Bundle();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            // 250 characters cycling a to z, so each 100-character part differs from the others.
            token.append((char) ('a' + i % 26));
        }
        // Parts are numbered from the start index 0. The 250 characters fill token_0 and token_1
        // with 100 each and token_2 with the last 50, leaving no token_3.
        Analytics.putChunkedToken(bundle, token.toString(), 0);
        assertEquals(token.substring(0, 100), bundle.getString("token_0"));
        assertEquals(token.substring(200), bundle.getString("token_2"));
        assertNull(bundle.getString("token_3"));
    }
}
