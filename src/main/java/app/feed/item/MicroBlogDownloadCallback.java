/*
 * Download callback for a micro-blog video: on either outcome it shows a toast, updates the tapped
 * view's download state and reports an event with the listener's article id. Both paths run as a
 * task posted to the main thread, because they touch views and toasts.
 */
package app.feed.item;

import android.view.View;

import app.analytics.Analytics;
import app.media.download.MediaDownloader;
import app.push.notify.NewsUtils;
import app.rx.HandlerUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.gh.R;

public class MicroBlogDownloadCallback implements MediaDownloader.DownloadCallback {

    public final MicroBlogFeedVideoViewHolder.VideoDownloadClickListener callback;
    public final View view;
    public final MicroBlog blog;

    public MicroBlogDownloadCallback(MicroBlogFeedVideoViewHolder.VideoDownloadClickListener callback, View view, MicroBlog blog) {
        this.callback = callback;
        this.view = view;
        this.blog = blog;
    }

    @Override
    public void onFailure(String srcUrl, String msg) {
        HandlerUtils.postMain(() -> {
            NewsUtils.showToastRes(R.string.download_failed);
            // Failure passes state 0 and reports vd_failed.
            callback.updateDownloadState(view, blog, 0);
            Report.Builder builder = new Report.Builder();
            builder.action = "vd_failed";
            builder.itemId = callback.article.id;
            Analytics.reportOrQueue(builder.build());
        });
    }

    @Override
    public void onSuccess(String srcUrl) {
        HandlerUtils.postMain(() -> {
            NewsUtils.showToastRes(R.string.video_saved);
            // Success passes state 3 and reports vd_done for the same article.
            callback.updateDownloadState(view, blog, 3);
            Report.Builder builder = new Report.Builder();
            builder.action = "vd_done";
            builder.itemId = callback.article.id;
            Analytics.reportOrQueue(builder.build());
        });
    }
}
