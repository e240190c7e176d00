/*
 * Takes pages from a video-loading stream and appends them to the activity's video list. The
 * loading flag is set on subscribe and cleared on complete or error. A page with bizCode 10000 and
 * at least one item is appended, followed by a full adapter notify and a posted refresh. Other
 * replies, and errors, can end with a no-more-videos toast.
 */
package app.lannetro.details.listener;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Appends one page of videos to LannetroDetailsActivity. activity.loading is true from subscribe
 * until complete or error.
 */
public class LannetroMoreObserver implements Observer<BaseResponse<List<ListVideo>>> {
    public final LannetroDetailsActivity activity;
    /**
     * When false, empty pages, other bizCodes and errors end silently.
     */
    public final boolean showToast;

    public LannetroMoreObserver(LannetroDetailsActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onComplete() {
        activity.loading = false;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.loading = true;
    }

    @Override
    public void onError(Throwable e) {
        if (showToast) {
            ToastUtils.makeText(BaseApplication.instance,
                    BaseApplication.instance.getResources().getString(R.string.no_more_short_videos),
                    Toast.LENGTH_LONG)
                    .show();
        }
        activity.loading = false;
    }

    @Override
    public void onNext(@NonNull BaseResponse<List<ListVideo>> response) {
        // response.data must be non-null when bizCode is 10000, since isEmpty is called on it.
        if (10000 == response.bizCode && !response.data.isEmpty()) {
            int lastSize = activity.videos.size();
            List<ListVideo> data = response.data;
            activity.videos.addAll(data);
            // With a null adapter, the items are still appended but nothing is notified.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
                // The refresh is posted to the RecyclerView, so it runs after this callback
                // returns, following notifyDataSetChanged.
                activity.recyclerView.post(new LannetroNotifyRunnable(this));
            }
        } else {
            if (showToast) {
                ToastUtils
                        .makeText(BaseApplication.instance, BaseApplication.instance.getString(R.string.no_more_short_videos), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

}
