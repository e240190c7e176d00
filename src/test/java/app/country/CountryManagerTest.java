/*
 * Checks how CountryManager builds its country list for the build region, how it resolves and
 * stores the current country, how it maps a SIM's country code, and how it finds a country by
 * language. CountryManager keeps its state in static fields and preferences, so `reset` clears the
 * preferences, the cached list and the current country. Tests call `reset` before each switch of
 * region. The SIM test uses Robolectric's TelephonyManager shadow and reads the queued analytics
 * report.
 */
package app.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    @Before
    public void reset() {
        // The country list and current country are static and cached, so they must be cleared
        // along with the preferences or a previous region's list would be reused.
        CountryManager.prefs.edit().clear().commit();
        CountryManager.countries.clear();
        CountryManager.currentCountry = null;
    }

    /**
     * Turns each country into "code-language", for example "ng-en", so that entries with the same
     * code but different languages stay apart.
     */
    private static List<String> pairs(List<CountryInfo> list) {
        List<String> out = new ArrayList<>();
        for (CountryInfo c : list) {
            out.add(c.countryCode + "-" + c.languageCode);
        }
        return out;
    }

    @Test
    public void ghanaBuildResolvesGhanaAndItsOperatorId() {
        CountryManager.setCountryCode("gh");
        List<CountryInfo> gh = CountryManager.getCountriesFor("gh");
        assertEquals(1, gh.size());
        assertEquals("Ghana - English", gh.get(0).countryName);
        // Nothing stored yet: the single match becomes current and is saved.
        assertEquals("8", CountryManager.getCountryId());
        assertEquals("gh", CountryManager.getStoredCountry());
        assertTrue(gh.get(0).selected);
        assertEquals("+233", CountryManager.getDialingCode());
    }

    @Test
    public void listDependsOnTheBuildRegion() {
        CountryManager.setCountryCode("gh");
        List<String> full = pairs(CountryManager.getCountries());
        assertTrue(full.contains("ng-en") && full.contains("dz-ar") && full.contains("ma-fr"));
        // The full list has no repeated code-language pair.
        assertEquals(full.size(), new java.util.HashSet<>(full).size());

        // Resets between regions, because setCountryCode alone leaves the cached list in place.
        reset();
        CountryManager.setCountryCode("common");
        List<String> common = pairs(CountryManager.getCountries());
        // The common build drops some pairs but keeps others from the same countries' neighbours,
        // for example tn-fr.
        assertFalse(common.contains("ng-en") || common.contains("dz-ar") || common.contains("sn-fr") || common.contains("ma-ar"));
        assertTrue(common.contains("tn-fr"));

        reset();
        CountryManager.setCountryCode("ke");
        List<String> ke = pairs(CountryManager.getCountries());
        assertEquals(12, ke.size());
        // The Kenya build lists 12 entries with ke-en first.
        assertEquals("ke-en", ke.get(0));
        // A special region gets the whole list whatever is asked.
        assertEquals(12, CountryManager.getCountriesFor("zz").size());
    }

    @Test
    public void simCountryCountsOnlyWhenTheBuildOffersIt() {
        CountryManager.setCountryCode("gh");
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        app.analytics.Analytics.pendingReports.clear();
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        org.robolectric.shadows.ShadowTelephonyManager shadow = org.robolectric.Shadows.shadowOf(tm);
        shadow.setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        // The first three digits of the operator code, 620, are the mobile country code, as the
        // report below confirms.
        shadow.setNetworkOperator("62001");
        // "none" resets the per-process detection marker so that detection runs again.
        CountryManager.detectedCountry = "none";
        assertEquals("gh", CountryManager.detectCountryFromSim());
        com.fentedex.common.report.Report report = app.analytics.Analytics.pendingReports.get(0);
        assertEquals("620", report.mcc);
        assertEquals("gh", report.country);

        // Madagascar (646) is not in the list of a Ghana build.
        shadow.setNetworkOperator("64601");
        CountryManager.detectedCountry = "none";
        // The build has no entry for code 646, so detection yields nothing.
        assertNull(CountryManager.detectCountryFromSim());
        // Detected once per process.
        shadow.setNetworkOperator("62001");
        // Without resetting the marker, a second detection returns null even for a listed code.
        assertNull(CountryManager.detectCountryFromSim());
    }

    @Test
    public void findCountryPicksTheLanguageOrTheFirstEntry() {
        CountryManager.setCountryCode("gh");
        assertEquals("en", CountryManager.findCountry("tz", "en").languageCode);
        // Tanzania has no French entry, so the first Tanzania entry, Swahili, is returned.
        assertEquals("sw", CountryManager.findCountry("tz", "fr").languageCode);
        assertEquals("fr", CountryManager.findCountry("ma", "fr").languageCode);
        assertNull(CountryManager.findCountry("xx", "en"));

        // Saving Tunisia in French makes it current; its language key is expected to be "4".
        CountryManager.saveCountry("tn", "fr");
        assertEquals("tn", CountryManager.getCurrentCountry().countryCode);
        assertEquals("fr", CountryManager.getLanguageCode());
        assertEquals("4", CountryManager.getLanguageKey());
        int selected = 0;
        for (CountryInfo c : CountryManager.getCountries()) {
            if (c.selected) selected++;
        }
        // Only the saved country is marked selected in the list.
        assertEquals(1, selected);
    }
}
