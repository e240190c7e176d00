/*
 * Returns a resolved Location to the caller. It stores the Location as the "RESULT" extra on the
 * activity's own intent, sets RESULT_OK with that intent, and finishes the activity. The activity
 * is reached through PlaceFetchSuccessListener and its LocationSelectionListener.
 */
package app.post.adapter;

import android.app.Activity;
import com.fentedex.common.data.Location;

import io.reactivex.functions.Consumer;

public final class LocationResultConsumer<T> implements Consumer {
    public final PlaceFetchSuccessListener owner;

    @Override
    public void accept(Object o) {
        Location it = (Location) o;
        // The extra must be set before setResult, because that same intent object is handed back.
        owner.handler.activity.getIntent().putExtra("RESULT", it);
        owner.handler.activity.setResult(Activity.RESULT_OK, owner.handler.activity.getIntent());
        owner.handler.activity.finish();
    }

    public LocationResultConsumer(PlaceFetchSuccessListener placeFetchSuccessListener) {
        this.owner = placeFetchSuccessListener;
    }
}
