/*
 * Prompts for an in-app Google Play review after the user sends a post or a comment. A lazily
 * created singleton subscribes in its constructor to two bus event types, both delivered on the
 * main thread. A post state of 2, or a comment refresh that is not a delete, calls launchReview
 * with the foreground activity and a refer tag. When no ReviewInfo is cached, launchReview only
 * starts fetching one, so the dialog can appear only on a later trigger. Once one is cached, the
 * flow is launched and an exposure is reported if it took more than 800 ms.
 */
package app.track;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.event.PostStateEvent;
import app.rx.ForegroundTracker;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.CommentRefreshEvent;

import com.fentedex.common.report.Report;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;



public class InAppReviewManager {
    /**
     * Marked volatile so the double-checked locking in getInstance never returns a partly
     * constructed object.
     */
    public static volatile InAppReviewManager instance;
    public final ReviewManager playReviewManager;
    /**
     * Holds the two bus subscriptions made in the constructor.
     */
    public final CompositeDisposable subject;

    /**
     * Null until a requestReviewFlow task succeeds. It is set inside that task's callback, so the
     * call that starts the request cannot use the result.
     */
    public ReviewInfo reviewInfo;

    public InAppReviewManager(@NonNull final Context context) {
        subject = new CompositeDisposable();
        // Prefers the application context so the singleton does not keep the passed activity
        // alive; falls back to the given context when that is null.
        playReviewManager = ReviewManagerFactory.create(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        subject.add(RxBus.Holder.INSTANCE.toObservable(PostStateEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<PostStateEvent>() {
                    @Override
                    public void accept(PostStateEvent event) {
                        // Only state 2 triggers a prompt; every other post state is ignored.
                        if (event != null && event.state == 2) {
                            launchReview(ForegroundTracker.getInstance().getForegroundActivity(), "post_send");
                        }
                    }
                }));
        subject.add(RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<CommentRefreshEvent>() {
                    @Override
                    public void accept(CommentRefreshEvent commentRefreshEvent) {
                        // Deleting a comment also refreshes comments, but only non-delete
                        // refreshes prompt for a review.
                        if (commentRefreshEvent != null && !commentRefreshEvent.isDelete) {
                            launchReview(ForegroundTracker.getInstance().getForegroundActivity(), "comment_send");
                        }
                    }
                }));
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static InAppReviewManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (InAppReviewManager.class) {
                if (instance == null) {
                    instance = new InAppReviewManager(context);
                }
            }
        }
        return instance;
    }

    public void requestReviewInfo() {
        // No new request is made once a ReviewInfo is cached. Calls made before the first request
        // completes each start their own request.
        if (playReviewManager != null && reviewInfo == null) {
            Task<ReviewInfo> task = playReviewManager.requestReviewFlow();
            task.addOnCompleteListener(completedTask -> {
                if (completedTask.isSuccessful()) {
                    reviewInfo = completedTask.getResult();
                }
            });
            // failures are ignored
            task.addOnFailureListener(exception -> exception.getMessage());
        }
    }

    public void launchReview(Activity activity, final String refer) {
        // With nothing cached, this call only starts the fetch and shows nothing. For example, the
        // first post after startup fetches the info and the second shows the flow.
        if (reviewInfo == null) {
            requestReviewInfo();
        } else {
            // A missing or finishing activity cannot host the review flow.
            if (activity == null || activity.isFinishing() || playReviewManager == null || reviewInfo == null) {
                return;
            }
            // Captured before the flow starts so the elapsed time covers the whole review flow.
            final long now = System.currentTimeMillis();
            Task<Void> task = playReviewManager.launchReviewFlow(activity, reviewInfo);
            // The review dialog counts as shown only if the flow took longer than 800 ms
            task.addOnCompleteListener(completedTask -> {
                // For example, a flow that completes after 300 ms is not reported, while one that
                // completes after 1500 ms is reported.
                if (System.currentTimeMillis() - now > 800L) {
                    Report.Builder builder = new Report.Builder();
                    builder.refer = refer;
                    builder.action = "googleplay_comment_expo";
                    Analytics.reportOrQueue(builder.build());
                }
            });
            // failures are ignored
            task.addOnFailureListener(exception -> exception.getMessage());
        }
    }

}
