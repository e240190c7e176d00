/*
 * An Rx source that converts one Place into a Location each time it is subscribed, emitting that
 * value once and then completing. The conversion goes through the activity reached via the
 * listener's handler field, and it runs on whatever thread performs the subscription.
 */
package app.post.adapter;

import com.fentedex.common.data.Location;
import com.google.android.libraries.places.api.model.Place;
import com.news.publication.ui.SelectLocationActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class PlaceLocationSource<T> implements ObservableOnSubscribe<Location> {
    /**
     * Holds the listener passed to the constructor. The activity used for the conversion is
     * reached through its handler.
     */
    public final PlaceFetchSuccessListener sourceActivity;
    public final Place place;

    public PlaceLocationSource(PlaceFetchSuccessListener listener, Place place) {
        this.sourceActivity = listener;
        this.place = place;
    }

    @Override
    public final void subscribe(ObservableEmitter<Location> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        Location instance = SelectLocationActivity.toLocation(sourceActivity.handler.activity, this.place);
        emitter.onNext(instance);
        emitter.onComplete();
    }
}
