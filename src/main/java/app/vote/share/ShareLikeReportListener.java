/*
 * Reports the vote detail page's like, unlike and share actions to analytics, each tagged with the
 * vote's id, source type 10 and refer vote_page.
 */
package app.vote.share;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.fragment.VoteDetailFragment;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;

public class ShareLikeReportListener implements NewsDetailShareLikeRegionView.ActionListener {
    public final VoteData voteData;

    public ShareLikeReportListener(VoteDetailFragment voteDetailFragment, VoteData data) {
        this.voteData = data;
    }

    @Override
    public void onLikeChanged(boolean like) {
        Report.Builder builder = new Report.Builder();
        builder.itemId = voteData.getId();
        builder.sourceType = "10";
        // A true flag reports action_like and a false one reports action_unlike.
        if (like) {
            builder.action = "action_like";
        } else {
            builder.action = "action_unlike";
        }
        builder.refer = "vote_page";
        Analytics.reportOrQueue(builder.build());
    }

    @Override
    public void onShare() {
        Report.Builder report = new Report.Builder();
        report.itemId = voteData.getId();
        report.sourceType = "10";
        // Shares are logged under the action code "22" rather than a named action.
        report.action = "22";
        report.refer = "vote_page";
        Analytics.reportOrQueue(report.build());
    }
}
