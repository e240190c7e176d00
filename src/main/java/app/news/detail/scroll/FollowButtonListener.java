/*
 * Reacts to a follow-button press on the article author panel. It builds follow data from the
 * article source, reports the click to analytics, and asks the follow manager to toggle the follow
 * state. When the toggle reports a change, the button is set to the state the manager returns.
 */
package app.news.detail.scroll;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.newsdetail.view.TitleAuthorPanel;
import com.fentedex.news.widget.FollowButton;

public class FollowButtonListener implements FollowButton.FollowListener {
    public final ArticleSource source;
    public final TitleAuthorPanel panel;

    public FollowButtonListener(TitleAuthorPanel panel, ArticleSource source) {
        this.panel = panel;
        this.source = source;
    }

    @Override
    public void onFollow(FollowButton button) {
        FollowLabelData followLabelData = new FollowLabelData();
        // The follow flag comes from the source as it stood before the press; the button's own
        // state is not read.
        followLabelData.setFollowed(source.isFollow);
        followLabelData.setId(source.authorId);
        followLabelData.setName(source.name);
        followLabelData.setFollowType(source.type);

        Report.Builder detailPageFollowClick = new Report.Builder();
        detailPageFollowClick.itemId = source.authorId;
        detailPageFollowClick.action = "button_click";
        detailPageFollowClick.actionParam = source.type;
        detailPageFollowClick.refer = "article_detail_follow";
        detailPageFollowClick.sourceType = "2";
        // The click is reported or queued before the toggle request, so it is recorded whatever
        // the toggle outcome.
        Analytics.reportOrQueue(detailPageFollowClick.build());

        ((FollowManager) null).getInstance().toggleFollow(followLabelData, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean followed) {
                button.setFollowed(followed);
            }

            @Override
            public void onError(@Nullable Throwable e) {
                followLabelData.setFollowed(followLabelData.isFollowed());
            }
        });
    }
}
