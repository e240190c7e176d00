/*
 * Receives the fetched Place and turns it into a Location result. PlaceLocationSource does the
 * conversion inside an Observable composed with RxSchedulers.ioToMainTransformer.
 * LocationResultConsumer delivers the result, and errors go to LocationErrorConsumer. The
 * subscription is added to the activity's disposables, so it is cleared along with them.
 */
package app.post.adapter;

import app.rx.RxSchedulers;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import io.reactivex.Observable;

public final class PlaceFetchSuccessListener<TResult> implements OnSuccessListener {
    public final LocationSelectionListener handler;

    @Override
    public void onSuccess(Object o) {
        FetchPlaceResponse response = (FetchPlaceResponse) o;
        Place place = response.getPlace();
        handler.activity.disposables.add(Observable.create(new PlaceLocationSource<>(this, place)).compose(RxSchedulers.ioToMainTransformer()).subscribe(new LocationResultConsumer(this), LocationErrorConsumer.INSTANCE));
    }

    public PlaceFetchSuccessListener(LocationSelectionListener locationSelectionListener) {
        this.handler = locationSelectionListener;
    }
}
