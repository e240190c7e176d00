package app.post.adapter;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.news.publication.ui.SelectLocationActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns the typed text into a Places autocomplete search (PlaceAutocompleteSource) in the
 * activity's search session.
 */
public final class LocationSearchFunction implements Function<String, ObservableSource<Object>> {
    public final SelectLocationActivity activity;
    public final AutocompleteSessionToken sessionToken;

    public LocationSearchFunction(SelectLocationActivity activity, AutocompleteSessionToken sessionToken) {
        this.activity = activity;
        this.sessionToken = sessionToken;
    }

    @Override
    public ObservableSource<Object> apply(String query) {
        // PlaceAutocompleteSource searches for activity.countryName, so the typed text goes there.
        activity.countryName = query;
        return Observable.create(new PlaceAutocompleteSource<>(this));
    }
}
