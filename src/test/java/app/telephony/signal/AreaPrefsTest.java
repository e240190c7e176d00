/*
 * Checks how AreaPrefs stores the picked location under a country-and-language key and reacts when
 * it changes. A different city raises areaChangeHint and drops the stored follow id, while saving
 * the same city keeps it. applyCurrentLocation replaces the picked location with the stored
 * current one. freshCountry runs before each test to set the country and language and clear
 * earlier state.
 */
package app.telephony.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.rx.SharedPrefsHelper;

import com.fentedex.news.data.LocationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaPrefsTest {
    private final SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();

    private static LocationModel city(String name) {
        LocationModel model = new LocationModel();
        model.setRegionName("R");
        model.setCityName(name);
        return model;
    }

    @Before
    public void freshCountry() {
        // The selected-location key starts with the country and language, so "ng" and "en" give
        // the key "ngenselected_location" read below.
        AreaPrefs.saveCountry("ng", "en");
        AreaPrefs.clear();
    }

    @Test
    public void anotherLocationRaisesTheHintAndDropsTheFollowId() {
        AreaPrefs.setLocation(city("Lagos"));
        // The first location is not treated as a change, so no hint is raised.
        assertFalse(AreaPrefs.areaChangeHint);
        assertTrue(prefs.getString("ngenselected_location", "").contains("Lagos"));

        prefs.edit().putString(AreaPrefs.KEY_FOLLOW_ID, "f1").commit();
        // Saving the same city again is no change, and the follow id stays.
        AreaPrefs.setLocation(city("Lagos"));
        assertEquals("f1", AreaPrefs.getFollowId(null));

        AreaPrefs.setLocation(city("Abuja"));
        assertTrue(AreaPrefs.areaChangeHint);
        List<Boolean> noMore = new ArrayList<>();
        // After a change the follow id is gone: getFollowId returns null and passes true to the
        // given callback.
        assertNull(AreaPrefs.getFollowId(noMore::add));
        assertEquals(true, noMore.get(0));
    }

    @Test
    public void currentLocationReplacesThePickedOne() {
        prefs.edit().putString("current_location", "{\"regionName\":\"R\",\"cityName\":\"Kano\"}").commit();
        AreaPrefs.setLocation(city("Lagos"));
        // The current location is read back from its stored JSON and set before it is applied.
        AreaPrefs.setCurrentLocation(AreaPrefs.getCurrentLocation());
        AreaPrefs.applyCurrentLocation();
        assertEquals("Kano", AreaPrefs.getLocation().getCityName());
        assertTrue(AreaPrefs.areaChangeHint);
        // Applying it removes the picked location from its country-and-language key, while
        // getLocation now returns Kano.
        assertNull(prefs.getString("ngenselected_location", null));
    }
}
