package app.feed;

import app.event.FeedState;
import app.feed.event.FeedError;

import com.fentedex.news.fragment.ArticleListFragment;

/**
 * The football tab's feed: the football channel's rows as on the home screen (the label row with the
 * schedule entry and the match row, MatchFeedPresenter), reloaded when a football follow changes or
 * teams were picked, with match cards following the user's match reminders.
 */
public class FootballPresenter extends MatchFeedPresenter implements FeedView2 {

    public FootballPresenter(ArticleListFragment fragment) {
        super(fragment, fragment.channelId);
    }

    @Override
    public void showList(FeedState feedState) {
        refresh();
    }

    @Override
    public void showError(FeedError feedError) {
        allNotifyMatchSubscribed(feedError.subscribed, feedError.match.getMatchId());
    }

    @Override
    public void showEmpty() {
        refresh();
    }
}
