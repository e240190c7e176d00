package app.feed.event;

import app.event.BaseLikeData;

import com.fentedex.news.football.data.Match;

/**
 * Posted on RxBus when the user's reminder for a match was switched on or off, so feed lists
 * showing the match update its button.
 */
public class FeedError extends BaseLikeData {
    public final Match match;
    public final boolean subscribed;

    public FeedError(Match match, boolean subscribed) {
        this.match = match;
        this.subscribed = subscribed;
    }
}
