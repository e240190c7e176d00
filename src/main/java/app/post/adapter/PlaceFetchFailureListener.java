/*
 * Failure callback for the place-details fetch, shared as one INSTANCE. It sets no result and does
 * not finish the activity, so the user stays on the search screen.
 */
package app.post.adapter;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class PlaceFetchFailureListener implements OnFailureListener {
    public static final PlaceFetchFailureListener INSTANCE = new PlaceFetchFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        if (exception instanceof ApiException) {
            int statusCode = ((ApiException) exception).getStatusCode();
        }
    }
}
