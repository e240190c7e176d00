/*
 * Checks that the predictions success listener turns an autocomplete response into location
 * objects and emits them as a single list. Fake predictions supply a fixed id, primary text and
 * secondary text. The listener is driven inside Observable.create so that what it sends to the
 * emitter can be collected.
 */
package app.post.adapter;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.fentedex.common.data.Location;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class PlacePredictionsTest {

    /**
     * Builds a fake prediction whose getters return the given strings; the style argument is
     * ignored, so the text comes back unstyled.
     */
    private static AutocompletePrediction prediction(String id, String name, String address) {
        return new AutocompletePrediction() {
            public String getPlaceId() { return id; }
            public SpannableString getPrimaryText(CharacterStyle s) { return new SpannableString(name); }
            public SpannableString getSecondaryText(CharacterStyle s) { return new SpannableString(address); }
        };
    }

    @Test
    public void predictionsBecomeOneListOfLocations() {
        FindAutocompletePredictionsResponse response = new FindAutocompletePredictionsResponse() {
            public List<AutocompletePrediction> getAutocompletePredictions() {
                return Arrays.asList(prediction("p1", "Lekki", "Lagos, Nigeria"), prediction("p2", "Ikeja", "Lagos"));
            }
        };
        // blockingGet returns only once the emitter completes, so the test also depends on
        // onSuccess completing it; one element in out means both locations arrived in one
        // emission.
        List<List<Location>> out = Observable.<List<Location>>create(
                e -> new PredictionsSuccessListener<>(new ArrayList(), e).onSuccess(response)).toList().blockingGet();
        assertEquals(1, out.size());
        assertEquals(2, out.get(0).size());
        assertEquals("p1", out.get(0).get(0).id);
        // The primary text becomes name and the secondary text becomes detail, so p1 maps to name
        // Lekki with the full address as detail.
        assertEquals("Lekki", out.get(0).get(0).name);
        assertEquals("Lagos, Nigeria", out.get(0).get(0).detail);
    }
}
