/*
 * Ends a failed autocomplete request by emitting the prediction list it shares with the success
 * listener, which is still empty, and then completing. The search stream therefore receives an
 * empty result rather than an error.
 */
package app.post.adapter;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public final class PredictionsFailureListener implements OnFailureListener {
    public final ObservableEmitter emitter;
    public final ArrayList predictions;

    @Override
    public final void onFailure(Exception exception) {
        boolean isApiException = exception instanceof ApiException;
        // on failure the (empty) list is still delivered
        emitter.onNext(predictions);
        // Calling onComplete after onNext makes the Observable finish after exactly one list.
        emitter.onComplete();
    }

    public PredictionsFailureListener(ObservableEmitter observableEmitter, ArrayList arrayList) {
        this.emitter = observableEmitter;
        this.predictions = arrayList;
    }
}
