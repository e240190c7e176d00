/*
 * Produces one list of Location predictions for the typed text, acting as the source of an
 * Observable. subscribe builds an autocomplete request, biased to a box around the current
 * position when one is known, sends it through the activity's PlacesClient and returns at once.
 * Later, PredictionsSuccessListener or PredictionsFailureListener emits the shared list and
 * completes the emitter.
 */
package app.post.adapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public final class PlaceAutocompleteSource<T> implements ObservableOnSubscribe {
    public final LocationSearchFunction owner;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Both listeners receive this same list, so whichever one fires emits it; after a failure
        // it is still empty.
        ArrayList predictions = new ArrayList();
        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder();
        LatLng latLng = owner.activity.currentLatLng;
        if (latLng != null) {
            // bias the search to a box of about 11 km around the current position
            float offset = 11 / 111.0F;
            LatLng southWest = new LatLng(latLng.latitude - ((double) offset), latLng.longitude - ((double) offset));
            LatLng northEast = new LatLng(latLng.latitude + ((double) offset), latLng.longitude + ((double) offset));
            RectangularBounds newInstance = RectangularBounds.newInstance(southWest, northEast);
            builder.setLocationBias(newInstance);
        }
        if (latLng != null) {
            // The origin lets the API measure each prediction's distance from this point.
            builder.setOrigin(latLng);
        }
        // The query is the activity's countryName, which LocationSearchFunction sets to the typed text. owner.sessionToken is reused
        // for every request built here.
        FindAutocompletePredictionsRequest predictionsRequest = builder.setSessionToken(owner.sessionToken).setQuery(owner.activity.countryName).build();
        PlacesClient placesClient = owner.activity.placesClient;
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(predictionsRequest);
        task.addOnSuccessListener(new PredictionsSuccessListener<>(predictions, emitter));
        task.addOnFailureListener(new PredictionsFailureListener(emitter, predictions));
    }

    public PlaceAutocompleteSource(LocationSearchFunction locationSearchHelper) {
        this.owner = locationSearchHelper;
    }
}
