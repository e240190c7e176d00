// Stand-in for Google Places SDK (com.google.android.libraries.places:places), which no registry
// here serves: just the members the app calls.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.model.Place;

import java.util.Collections;
import java.util.List;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /**
     * The stand-in's client: no place is known, so searches answer empty lists and a fetch by id
     * fails.
     */
    final class NoPlaces implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            return Tasks.forResult(new FindAutocompletePredictionsResponse() {
                @Override
                public List<AutocompletePrediction> getAutocompletePredictions() {
                    return Collections.emptyList();
                }
            });
        }

        @Override
        public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
            return Tasks.forResult(new FindCurrentPlaceResponse(Collections.<PlaceLikelihood>emptyList()));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            return Tasks.forException(new IllegalArgumentException("No place with id " + request.getPlaceId()));
        }
    }
}
