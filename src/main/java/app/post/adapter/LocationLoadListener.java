/*
 * Handles the result of a current-place lookup for the location picker. On success, each place
 * likelihood is converted to a Location, and the list is cached as JSON in shared preferences
 * together with the activity's current coordinates. The list is then appended to the activity's
 * default locations, the list or the empty view is shown, the loading indicator is hidden, and the
 * adapter is refreshed. On failure, the loading indicator is hidden and the empty view shown, but
 * only while no default locations exist yet.
 */
package app.post.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import app.ViewIds;
import app.util.BundleUtils;
import com.fentedex.common.data.Location;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.news.publication.adapter.LocationAdapter;
import com.news.publication.ui.SelectLocationActivity;
import com.fentedex.news.widget.LoadingImage;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LocationLoadListener<TResult> implements OnCompleteListener<FindCurrentPlaceResponse> {
    public final SharedPreferences preferences;
    public final SelectLocationActivity activity;
    public final LocationAdapter adapter;

    public LocationLoadListener(SelectLocationActivity activity, SharedPreferences preferences, LocationAdapter adapter) {
        this.activity = activity;
        this.preferences = preferences;
        this.adapter = adapter;
    }

    @Override
    public final void onComplete(Task<FindCurrentPlaceResponse> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (task.isSuccessful()) {
            FindCurrentPlaceResponse response = task.getResult();
            // A successful task with a null result skips everything below, so neither the loading
            // indicator nor the empty view changes.
            if (response != null) {
                BundleUtils.toList(Observable.
                        fromIterable(response.getPlaceLikelihoods()).map(
                                new Function<PlaceLikelihood, Location>() {
                            @Override
                            public Location apply(PlaceLikelihood t) {
                                PlaceLikelihood it = t;
                                Intrinsics.checkParameterIsNotNull(it, "it");
                                Place place = it.getPlace();
                                Intrinsics.checkExpressionValueIsNotNull(place, "it.place");
                                return SelectLocationActivity.toLocation(activity, place);
                            }
                        }))
                        .subscribe(new Consumer<List<Location>>() {
                            @Override
                            public void accept(List<Location> it) {
                                List it2 = it;
                                // cache the places together with the position they were looked up for
                                preferences.edit().putString("location_cache", BundleUtils.toJson(it2)).apply();

                                // Coordinates are written only when currentLatLng is set.
                                // Otherwise any cache_lat and cache_lng values already stored stay
                                // next to the new place list. Each key is saved through its own
                                // edit and apply.
                                LatLng nearByLatLng = activity.currentLatLng;
                                if (nearByLatLng != null) {
                                    // SharedPreferences has no double setter, so each coordinate
                                    // is narrowed to float, which keeps only about seven
                                    // significant digits.
                                    preferences.edit().putFloat("cache_lat", (float) nearByLatLng.latitude).apply();
                                    preferences.edit().putFloat("cache_lng", (float) nearByLatLng.longitude).apply();
                                }
                                // addAll appends rather than replaces, so the empty view appears
                                // only when both the earlier list and this lookup were empty.
                                activity.defaultLocations.addAll(it2);
                                if (activity.defaultLocations.isEmpty()) {
                                    LinearLayout linearLayout = (LinearLayout) activity.findCachedViewById(ViewIds.empty_view);
                                    Intrinsics.checkExpressionValueIsNotNull(linearLayout, "empty_view");
                                    linearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    LinearLayout linearLayout = (LinearLayout) activity.findCachedViewById(ViewIds.empty_view);
                                    Intrinsics.checkExpressionValueIsNotNull(linearLayout, "empty_view");
                                    linearLayout.setVisibility(View.GONE);
                                }
                                LoadingImage loadingImage = (LoadingImage) activity.findCachedViewById(ViewIds.loading);
                                Intrinsics.checkExpressionValueIsNotNull(loadingImage, "loading");
                                loadingImage.setVisibility(View.GONE);

                                adapter.notifyDataSetChanged();
                            }
                        }, LocationErrorConsumer.INSTANCE);
            }
        } else if (activity.defaultLocations.isEmpty()) {
            LoadingImage loadingImage = (LoadingImage) activity.findCachedViewById(ViewIds.loading);
            Intrinsics.checkExpressionValueIsNotNull(loadingImage, "loading");
            loadingImage.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) activity.findCachedViewById(ViewIds.empty_view);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "empty_view");
            linearLayout.setVisibility(View.VISIBLE);
        }
    }
}
