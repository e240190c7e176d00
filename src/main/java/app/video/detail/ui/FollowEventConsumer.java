/*
 * Reacts to a follow state change by syncing the related video screen's publisher. When the
 * event's label id equals the current video's publisher authorId, the label's followed flag is
 * copied into the publisher's isFollow and the publisher section is bound again. Events for other
 * authors, null events and screens with no video or publisher are ignored.
 */
package app.video.detail.ui;

import android.text.TextUtils;

import app.event.FeedState;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.ui.RelatedVideoActivity;

public final class FollowEventConsumer<T> implements io.reactivex.functions.Consumer<FeedState> {
    public final RelatedVideoActivity activity;

    public FollowEventConsumer(RelatedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(FeedState feedState) {
        FollowLabelData followLabel;
        if (feedState != null) {
            ListVideo videos = activity.listVideo;
            // The label is read from the event in the same condition, so the code below has a
            // non-null label, video and publisher.
            if (videos != null && (followLabel = feedState.followLabelData) != null && videos.publisher != null) {
                String str2 = videos != null ? videos.publisher.authorId : null;
                if (TextUtils.equals(str2, followLabel.id)) {
                    ListVideo videos2 = activity.listVideo;
                    if (videos2 != null) {
                        ArticleSource articleSource = videos2.publisher;
                        if (articleSource != null) {
                            articleSource.isFollow = followLabel.isFollowed;
                        }
                    }
                    RelatedVideoActivity relatedVideoActivity = activity;
                    ListVideo videos3 = relatedVideoActivity.listVideo;
                    Intrinsics.checkNotNull(videos3);
                    // Rebinding reads isFollow from the publisher, so it must come after the flag
                    // is copied.
                    relatedVideoActivity.bindPublisher(videos3);
                }
            }
        }
    }
}
