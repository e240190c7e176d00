/*
 * Robolectric test of the file name AppConfig gives the preloaded news, which depends on
 * CountryManager's build code and saved country. After each test the country prefs and list are
 * cleared and the code is set back to "gh", so static state does not reach other tests.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import app.country.CountryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @After
    public void reset() {
        CountryManager.prefs.edit().clear().commit();
        CountryManager.setCountryCode("gh");
        CountryManager.countries.clear();
        CountryManager.currentCountry = null;
    }

    @Test
    public void preloadedNewsAreNamedByCountryExceptInTheKenyaBuild() {
        CountryManager.saveCountry("gh", "en");
        // With code "gh" the saved country gives a numeric name rather than a language one.
        assertEquals("pre_load_news_8.json", AppConfig.getPreloadFileName());

        // The Kenya build: its English countries by id, its French ones share one file.
        CountryManager.setCountryCode("ke");
        CountryManager.countries.clear();
        CountryManager.saveCountry("ke", "en");
        // The id is read back from CountryManager rather than written out, so the test holds for
        // whatever id that country gets.
        assertEquals("pre_load_news_" + CountryManager.getCountryId() + ".json", AppConfig.getPreloadFileName());
        CountryManager.saveCountry("cm", "fr");
        assertEquals("pre_load_news_fr.json", AppConfig.getPreloadFileName());
    }
}
