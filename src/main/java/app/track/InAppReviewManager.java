package app.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.main.common.event.PostStateEvent;
import app.rx.ForegroundTracker;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.main.news.event.CommentRefreshEvent;
import b.h.b.g.a.e.a;
import b.h.b.g.a.e.c;
import b.h.b.g.a.e.e;
import b.h.b.g.a.g.n;
import b.h.b.g.a.g.r;

import com.fentedex.common.report.Report;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.Executor;

import z.a.d0.b_2;
import z.a.f0.f;
import z.a.j;

/**
 * Process-wide singleton that opens the Play in-app review after a PostStateEvent with state 2 or
 * a CommentRefreshEvent that is not a deletion.
 */
public class InAppReviewManager {
    public static volatile InAppReviewManager instance;
    public final a playReviewManager;
    public final b_2 subject;

    public ReviewInfo reviewInfo;

    public InAppReviewManager(@NonNull final Context context) {
        PlayCoreDialogWrapperActivity.a(context);
        subject = new b_2();
        // The application context is kept when there is one, so the singleton does not hold on to
        // an Activity.
        playReviewManager = new a(new e(context.getApplicationContext() != null ? context.getApplicationContext() : context));
        subject.b(RxBus.Holder.INSTANCE.toObservable(PostStateEvent.class)
                .a(RxSchedulers.transformer())
                .a(new f<PostStateEvent>() {
                    @Override
                    public void accept(PostStateEvent event) {
                        if (event != null && event.state == 2) {
                            // The foreground activity may be null; launchReview then shows
                            // nothing.
                            launchReview(ForegroundTracker.getInstance().getForegroundActivity(), "post_send");
                        }
                    }
                }));
        subject.b(RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
                .a((j<?, ?>) RxSchedulers::transform)
                .a(new f<CommentRefreshEvent>() {
                    @Override
                    public void accept(CommentRefreshEvent commentRefreshEvent) {
                        if (commentRefreshEvent != null && !commentRefreshEvent.deleted) {
                            launchReview(ForegroundTracker.getInstance().getForegroundActivity(), "comment_send");
                        }
                    }
                }));
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see a fully built
     * object. Only the first caller's context is ever used.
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
        if (playReviewManager != null && reviewInfo == null) {
            e service = playReviewManager.a;
            e.c.a(4, "requestInAppReview (%s)", new Object[]{service.b});
            n completionSource = new n<>();
            service.a.a(new c(service, completionSource, completionSource));
            r task = completionSource.a;
            b.h.b.g.a.g.a completeListener = completedTask -> {
                // Only a successful task caches the info; a failure leaves it null, so the next
                // launch asks again.
                if (completedTask.e()) {
                    reviewInfo = (ReviewInfo) completedTask.c();
                }
            };
            Executor executor = b.h.b.g.a.g.e.a;
            task.b.a(new b.h.b.g.a.g.g(executor, completeListener));
            task.a();
            // failures are ignored
            b.h.b.g.a.g.b_2 failureListener = exception -> exception.getMessage();
            task.a(b.h.b.g.a.g.e.a, failureListener);
        }
    }

    public void launchReview(Activity activity, final String refer) {
        // The first trigger only fetches review info and shows nothing; a later trigger opens the
        // dialog.
        if (reviewInfo == null) {
            requestReviewInfo();
        } else {
            if (activity == null || activity.isFinishing() || playReviewManager == null || reviewInfo == null) {
                return;
            }
            // Captured before startActivity so the elapsed time covers the whole review flow.
            final long now = System.currentTimeMillis();
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", ((com.google.android.play.core.review.a) reviewInfo).f);
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            n completionSource = new n<>();
            intent.putExtra("result_receiver", new com.google.android.play.core.review.b_2(playReviewManager.b, completionSource));
            activity.startActivity(intent);
            r task = completionSource.a;
            // The review dialog counts as shown only if the flow took longer than 800 ms
            b.h.b.g.a.g.a completeListener = completedTask -> {
                // For example, a flow that ends after 300 ms is not reported, while one that ends
                // after 1200 ms is.
                if (System.currentTimeMillis() - now > 800L) {
                    Report.Builder builder = new Report.Builder();
                    builder.refer = refer;
                    builder.action = "googleplay_comment_expo";
                    Analytics.reportOrQueue(builder.build());
                }
            };
            Executor executor = b.h.b.g.a.g.e.a;
            task.b.a(new b.h.b.g.a.g.g(executor, completeListener));
            task.a();
            // failures are ignored
            b.h.b.g.a.g.b_2 failureListener = exception -> exception.getMessage();
            task.a(b.h.b.g.a.g.e.a, failureListener);
        }
    }

}
