/*
 * Fills the location picker when it receives a Boolean. On true with fine-location permission
 * granted, it refreshes the activity's last location. It then reuses the place list cached in the
 * "location" SharedPreferences if the current position lies within 5 km of the cached coordinates.
 * Otherwise it asks the Places client for the current place and hands the result, on the main
 * thread, to LocationLoadListener along with those preferences and the adapter. Places reach the
 * screen through activity.defaultLocations, and the adapter is notified of changes.
 */
package app.post.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.rx.SharedPrefsHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.news.publication.adapter.LocationAdapter;
import com.news.publication.ui.SelectLocationActivity;
import com.fentedex.news.widget.LoadingImage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;

public final class LocationLoadConsumer<T> implements Consumer {
    public final SelectLocationActivity activity;
    public final LocationAdapter adapter;

    public LocationLoadConsumer(SelectLocationActivity activity, LocationAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void accept(Object o) {
        // A false value, or a permission check that does not return 0
        // (PackageManager.PERMISSION_GRANTED), leaves the screen untouched.
        if ((Boolean) o && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            SelectLocationActivity.updateLastLocation(activity);
            SharedPreferences sp = SharedPrefsHelper.getPrefs("location", 0);
            LatLng lastLatLng = new LatLng(sp.getFloat("cache_lat", 1000.0f), sp.getFloat("cache_lng", 1000.0f));
            LatLng currentLatLng = activity.currentLatLng;
            // Without a current position the cache cannot be checked, so control goes straight to
            // the Places query.
            if (currentLatLng != null) {
                // Rough distance in km (about 111 km per degree); the cached places are reused within 5 km.
                double kmPerDegree = 111.0F;
                double firstDelta = currentLatLng.latitude - lastLatLng.latitude;
                double firstSquare = Math.pow(firstDelta * kmPerDegree, 2);
                double secondDelta = currentLatLng.longitude - lastLatLng.longitude;
                // Example: a latitude change of 0.03 and a longitude change of 0.02 degrees give
                // 3.33 km and 2.22 km, and sqrt(11.09 + 4.93) ≈ 4.0 km, under 5, so the cache is
                // used. Longitude degrees are treated as the same length as latitude degrees.
                if (Math.sqrt(Math.pow(secondDelta * kmPerDegree, 2) + firstSquare) < 5) {
                    String cache = sp.getString("location_cache", null);
                    Collection collection;
                    if (cache != null) {
                        collection = (ArrayList) new Gson().fromJson(cache, new LocationListTypeToken().getType());
                    } else {
                        collection = null;
                    }
                    // A missing or empty cached list falls through to the Places query, as does a
                    // distance of 5 km or more.
                    if (!(collection == null || collection.isEmpty())) {
                        // Cached places are appended to whatever defaultLocations already holds,
                        // and the method returns before any Places request is made.
                        activity.defaultLocations.addAll(collection);
                        if (activity.defaultLocations.isEmpty()) {
                            LinearLayout linearLayout = (LinearLayout) activity.findCachedViewById(ViewIds.empty_view);
                            linearLayout.setVisibility(View.VISIBLE);
                        } else {
                            LinearLayout linearLayout = (LinearLayout) activity.findCachedViewById(ViewIds.empty_view);
                            linearLayout.setVisibility(View.GONE);
                        }
                        ImageView loadingImage = (LoadingImage) activity.findCachedViewById(ViewIds.loading);
                        loadingImage.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            // No usable cache: ask the Places API for the current place.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(SelectLocationActivity.getPlaceFields(activity));
                PlacesClient placesClient = activity.placesClient;
                Task<FindCurrentPlaceResponse> task = placesClient.findCurrentPlace(request);
                LocationLoadListener listener = new LocationLoadListener<>(activity, sp, adapter);
                // Completion is delivered on the main thread, so the listener can touch views and
                // the adapter directly.
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
            }
        }
    }
}
