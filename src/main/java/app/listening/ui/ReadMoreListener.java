package app.listening.ui;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.widget.ReadMoreTextView;

public class ReadMoreListener implements ReadMoreTextView.ExpandStateListener {
    public final PodcastAuthorActivity activity;
    public final CoordinatorLayout.LayoutParams layoutParams;

    public ReadMoreListener(PodcastAuthorActivity podcastAuthorActivity, CoordinatorLayout.LayoutParams layoutParams) {
        this.activity = podcastAuthorActivity;
        this.layoutParams = layoutParams;
    }

    @Override // com.fentedex.news.widget.base.ReadMoreTextView.ExpandStateListener
    public void onCollapse() {
        PodcastAuthorActivity podcastAuthorActivity = this.activity;
        // currentTab holds the base app bar height; zero means unset, so the first callback in
        // either direction captures the current height.
        if (podcastAuthorActivity.currentTab == 0) {
            podcastAuthorActivity.currentTab = podcastAuthorActivity.appBarLayout.getHeight();
        }
        // Lines beyond two are subtracted. For example, base 600, line height 40 and 5 lines give
        // 600 - 40 * 3 = 480.
        this.layoutParams.height = this.activity.currentTab - (this.activity.detailView.getLineHeight() * (this.activity.detailView.getLineCount() - 2));
        this.activity.appBarLayout.setLayoutParams(this.layoutParams);
        this.activity.appBarLayout.requestLayout();
    }

    @Override // com.fentedex.news.widget.base.ReadMoreTextView.ExpandStateListener
    public void onExpand() {
        PodcastAuthorActivity podcastAuthorActivity = this.activity;
        if (podcastAuthorActivity.currentTab == 0) {
            podcastAuthorActivity.currentTab = podcastAuthorActivity.appBarLayout.getHeight();
        }
        // Lines beyond two are added to the base. With the same numbers, 600 + 120 = 720.
        this.layoutParams.height = this.activity.currentTab + (this.activity.detailView.getLineHeight() * (this.activity.detailView.getLineCount() - 2));
        this.activity.appBarLayout.setLayoutParams(this.layoutParams);
        this.activity.appBarLayout.requestLayout();
    }
}
