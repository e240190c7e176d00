package app.event;

import com.fentedex.news.data.VoteData;

/**
 * Posted on RxBus with the server's answer to a vote; feed lists update the vote card from it.
 */
public class VoteEvent extends BaseLikeData {

    public VoteData vote;

    public VoteEvent(VoteData vote) {
        this.vote = vote;
    }
}
