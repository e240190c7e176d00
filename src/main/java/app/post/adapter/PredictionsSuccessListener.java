/*
 * Turns autocomplete predictions into Location items, emits them as one list and completes the
 * emitter. Each prediction yields a Location holding the place id, the primary text as name and
 * the secondary text as detail, both converted to plain strings.
 */
package app.post.adapter;

import android.text.style.CharacterStyle;

import com.fentedex.common.data.Location;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;

public final class PredictionsSuccessListener<TResult> implements OnSuccessListener {
    public final ArrayList predictions;
    public final ObservableEmitter emitter;

    @Override
    public void onSuccess(Object o) {
        FindAutocompletePredictionsResponse result = (FindAutocompletePredictionsResponse) o;
        // Predictions are appended in the order the API returns them, onto the list shared with
        // PlaceAutocompleteSource.
        Iterator<AutocompletePrediction> autocompletePredictions = result.getAutocompletePredictions().iterator();
        while (autocompletePredictions.hasNext()) {
            AutocompletePrediction prediction = autocompletePredictions.next();
            ArrayList arrayList = predictions;
            Location location = new Location();
            location.id = prediction.getPlaceId();
            // Passing a null CharacterStyle asks for the text without match highlighting, and
            // toString yields a plain String.
            location.name = prediction.getPrimaryText((CharacterStyle) null).toString();
            location.detail = prediction.getSecondaryText((CharacterStyle) null).toString();
            arrayList.add(location);
        }
        // A response with no predictions still emits the empty list once.
        emitter.onNext(predictions);
        emitter.onComplete();
    }

    public PredictionsSuccessListener(ArrayList arrayList, ObservableEmitter observableEmitter) {
        this.predictions = arrayList;
        this.emitter = observableEmitter;
    }
}
