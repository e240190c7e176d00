/*
 * Binds a micro-blog video card in the feed and lets the user save its video. bindContent shows
 * only the first MicroBlog of microblogVOS: preview, duration, aspect ratio and a download button
 * whose icon follows MediaDownloader's status. The button is tagged with that MicroBlog, and the
 * shared listener holds the article. A click asks for storage permission, checks network and
 * length, then starts the download and reports it. updateDownloadState later swaps the icon, but
 * only while the button still carries the same item.
 */
package com.fentedex.news.adapter.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.HandlerUtils;
import app.rx.ImageUtils;
import app.feed.item.ErrorIgnoringConsumer;
import app.feed.item.MicroBlogDownloadCallback;
import app.feed.item.VideoTooLargeRunnable;
import app.media.download.MediaDownloader;
import app.push.notify.NewsUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.fentedex.common.report.Report;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MicroBlogFeedVideoViewHolder extends MicroBlogFeedBaseViewHolder {

    /**
     * One listener per holder, reused across binds. Its article is overwritten on each
     * bindContent, so a click reports the item currently shown. The activity is held weakly so a
     * pending permission result does not keep a finished screen alive.
     */
    public static class VideoDownloadClickListener implements View.OnClickListener {

        public WeakReference<FragmentActivity> activityRef;
        public ListArticle article;

        public VideoDownloadClickListener(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(final View view) {
            // bindContent sets the tag to the bound MicroBlog; views without one are ignored.
            if (view.getTag() instanceof MicroBlog) {
                final MicroBlog microBlog = (MicroBlog) view.getTag();
                if (activityRef != null && activityRef.get() != null) {
                    new RxPermissions(activityRef.get())
                            .request("android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(granted -> {
                                if (granted) {
                                    if (!NewsUtils.isNetworkConnected(BaseApplication.instance)) {
                                        NewsUtils.showToastRes(R.string.no_network);
                                    } else if (microBlog.videoTime > 30 * 60) {
                                        HandlerUtils.postMain(VideoTooLargeRunnable.INSTANCE);
                                    } else if (activityRef != null && activityRef.get() != null) {
                                        // The return code picks the outcome. 1 shows the start
                                        // toast, sets state 2 and sends a vd_start report. -1
                                        // shows the too-many toast. 3 shows the saved toast and
                                        // sets state 3. Any other value leaves the button
                                        // unchanged.
                                        int started = MediaDownloader.startDownload(activityRef.get().getApplicationContext(), microBlog.originUrl, new MicroBlogDownloadCallback(VideoDownloadClickListener.this, view, microBlog));
                                        if (started == 1) {
                                            NewsUtils.showToastRes(R.string.video_start_loading);
                                            updateDownloadState(view, microBlog, 2);
                                            Report.Builder builder = new Report.Builder();
                                            builder.action = "vd_start";
                                            builder.itemId = article.id;
                                            Analytics.reportOrQueue(builder.build());
                                        } else if (started == -1) {
                                            NewsUtils.showToastRes(R.string.video_too_many);
                                        } else if (started == 3) {
                                            NewsUtils.showToastRes(R.string.video_saved);
                                            updateDownloadState(view, microBlog, 3);
                                        }
                                    }
                                }
                            }, ErrorIgnoringConsumer.INSTANCE);
                }
            }
        }

        /**
         * State 2 shows the loading icon, 3 the done icon, and anything else the plain download
         * icon. bindContent uses the same mapping for getDownloadStatus.
         */
        public final void updateDownloadState(View view, MicroBlog microBlog, int state) {
            if (view.getTag() instanceof MicroBlog) {
                MicroBlog m = (MicroBlog) view.getTag();
                // A recycled button may by now be tagged with another item. So the icon changes
                // only when the tag still equals this update's item, and only for ImageViews.
                if (microBlog != null && microBlog.equals(m) && ImageView.class.isAssignableFrom(view.getClass())) {
                    if (state == 2) {
                        ((ImageView) view).setImageResource(R.drawable.video_loading);
                    } else if (state == 3) {
                        ((ImageView) view).setImageResource(R.drawable.video_done);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.ic_news_video_download);
                    }
                }
            }
        }
    }

    public RatioLayout ratioLayout;
    public AppCompatImageView previewImage;
    public TextView durationText;
    public VideoDownloadClickListener clickListener;
    public AppCompatImageView downloadButton;

    public MicroBlogFeedVideoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
        clickListener = new VideoDownloadClickListener(activity);
    }

    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        ratioLayout = view.findViewById(R.id.ratiolayout);
        previewImage = view.findViewById(R.id.iv_preview);
        durationText = view.findViewById(R.id.tv_duration);
        downloadButton = view.findViewById(R.id.preview_download);
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindContent() {
        super.bindContent();
        // Without data only the base binding runs. With a null or empty microblogVOS the video
        // views keep what they showed before.
        if (this.data == null) {
            return;
        }
        ListArticle holder = this.data;
        List<MicroBlog> campaignVos = holder.microblogVOS;
        if (campaignVos != null && campaignVos.size() > 0) {
            MicroBlog microBlog = campaignVos.get(0);
            ImageUtils.loadIntoView(previewImage, microBlog.thumbnail, microBlog.fuzzyUrl, R.drawable.ic_default, R.drawable.ic_default);
            durationText.setText(NewsUtils.formatSeconds(microBlog.videoTime));
            //set ratio
            if (microBlog.width > microBlog.height) {
                ratioLayout.setRatio(1.77f);
            } else {
                ratioLayout.setRatio(1);
            }

            // Set before the listener is attached so that vd_start reports this article's id.
            clickListener.article = holder;
            downloadButton.setTag(microBlog);
            downloadButton.setOnClickListener(clickListener);
            int downloadStatus = MediaDownloader.getDownloadStatus(microBlog.originUrl);
            if (downloadStatus == 2) {
                downloadButton.setImageResource(R.drawable.video_loading);
            } else if (downloadStatus == 3) {
                downloadButton.setImageResource(R.drawable.video_done);
            } else {
                downloadButton.setImageResource(R.drawable.ic_news_video_download);
            }

            // INVISIBLE keeps the button's space. Sensitive publishers always hide it. Otherwise a
            // videoTime of 1801 hides it and 1800 shows it, matching onClick.
            if (holder.publisher != null && holder.publisher.isSensitive) {
                downloadButton.setVisibility(View.INVISIBLE);
            } else {
                downloadButton.setVisibility(microBlog.videoTime > 30 * 60 ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public String getReportType() {
        return "micro_blog_video";
    }
}
