/*
 * Handles a tap on a location prediction by fetching full place details from the Places API. It
 * builds a FetchPlaceRequest from the tapped Location's place id and the activity's field list,
 * then starts the asynchronous fetch. PlaceFetchSuccessListener turns the fetched place into a
 * Location result, and PlaceFetchFailureListener receives failures.
 */
package app.post.adapter;

import com.fentedex.common.data.Location;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.ui.SelectLocationActivity;

public final class LocationSelectionListener<T> implements BaseSimpleAdapter.OnItemClickListener {
    public final SelectLocationActivity activity;

    @Override
    public void onItemClick(Object o) {
        FetchPlaceRequest fetchRequest = FetchPlaceRequest.newInstance(((Location) o).id, SelectLocationActivity.getPlaceFields(activity));
        PlacesClient placesClient = activity.placesClient;
        Task<FetchPlaceResponse> task = placesClient.fetchPlace(fetchRequest);
        // The success listener keeps this object so it can later reach the activity and its
        // disposables.
        task.addOnSuccessListener(new PlaceFetchSuccessListener<>(this));
        task.addOnFailureListener(PlaceFetchFailureListener.INSTANCE);
    }

    public LocationSelectionListener(SelectLocationActivity selectLocationActivity) {
        this.activity = selectLocationActivity;
    }
}
