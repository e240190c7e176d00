/*
 * Sends a like or unlike for a circle to the server and passes the outcome to a caller callback
 * and the app-wide RxBus. likeCircle encodes the flag as "1" or "0", runs the request on an IO
 * thread and delivers results on the main thread. A successful response reports the requested
 * state. An unsuccessful response publishes and reports the opposite state. A transport error only
 * calls the callback. Liking also asks InAppReviewManager to try a review prompt from the current
 * foreground activity.
 */
package app.circle.like;

import androidx.annotation.Nullable;

import app.network.ServiceFactory;
import app.rx.ForegroundTracker;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.track.InAppReviewManager;
import app.event.LikeEvent;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.App;
import com.fentedex.common.network.ApiService;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class CircleLikeManager {
    public static volatile CircleLikeManager instance;

    /**
     * volatile plus the second null check inside the lock make sure only one instance is created
     * and that other threads see it fully built.
     */
    public static CircleLikeManager getInstance() {
        if (instance == null) {
            synchronized (CircleLikeManager.class) {
                if (instance == null) {
                    instance = new CircleLikeManager();
                }
            }
        }
        return instance;
    }

    public void likeCircle(String circleId, boolean like, final CircleLikeCallback callback) {
        // The request always sends a null userId.
        String userId = null;
        String likeString = like ? "1" : "0";
        ApiService apiService = ServiceFactory.create(ApiService.class);
        apiService.circleLike1(circleId, userId, likeString)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<CircleBaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CircleBaseResponse circleBaseResponse) {
                        if (circleBaseResponse.isSuccessful()) {
                            if (callback != null) {
                                callback.onLikeSuccess(like);
                            }
                            RxBus.Holder.INSTANCE.subject.onNext(new LikeEvent(circleId, like));
                        } else {
                            // Broadcast the reverted state so observers undo the optimistic change
                            RxBus.Holder.INSTANCE.subject.onNext(new LikeEvent(circleId, !like));
                            if (callback != null) {
                                callback.onLikeError(new RuntimeException("result err"), !like);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onLikeError(e, !like);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // This runs right after subscribing, before the response arrives, so the review prompt is
        // tried even if the like later fails.
        if (like) {
            InAppReviewManager.getInstance(App.getContext())
                    .launchReview(ForegroundTracker.getInstance().getForegroundActivity(), "action_like");
        }
    }

    /**
     * isLike carries the state the UI should show: the requested state on success, its inverse on
     * error.
     */
    public interface CircleLikeCallback {
        void onLikeSuccess(boolean isLike);

        void onLikeError(@Nullable Throwable e, boolean isLike);
    }
}
