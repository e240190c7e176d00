/*
 * Click handlers for a RelatedVideoActivity, picked by kind: kind 0 opens the video author's page,
 * kind 1 acts as a back press, and kind 2 opens the report screen for the current video. Kinds 0
 * and 2 read the activity's listVideo at click time and do nothing while it is null. Other kinds
 * throw NullPointerException.
 */
package unnamed;

import android.view.View;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RelatedVideoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;

    public RelatedVideoClickListener(int i, Object obj) {
        this.kind = i;
        this.activity = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // The report screen receives the video itself, not a copy taken when the listener
                // was built.
                if (i == 2) {
                    RelatedVideoActivity videoActivity = (RelatedVideoActivity) this.activity;
                    ListVideo listVideo = videoActivity.listVideo;
                    if (listVideo != null) {
                        Intrinsics.checkNotNull(listVideo);
                        ReportActivity.start(videoActivity, listVideo, null, null, true);
                    }
                } else {
                    throw null;
                }
            } else {
                ((RelatedVideoActivity) this.activity).onBackPressed();
            }
        } else {
            RelatedVideoActivity videoActivity = (RelatedVideoActivity) this.activity;
            ListVideo listVideo = videoActivity.listVideo;
            if (listVideo != null) {
                ArticleSource articleSource = listVideo.publisher;
                // A video without a publisher still opens the author page, but with a null author
                // id.
                VideoAuthorActivity.start(videoActivity, articleSource != null ? articleSource.authorId : null);
            }
        }
    }
}
