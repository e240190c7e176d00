package com.fentedex.news.data;

/**
 * A vote (poll) card. status 1 is open, 2 closed; the vote answer uses 3 for a failed vote.
 */
public class VoteData {

    public int status;

    public int getStatus() {
        return status;
    }
}
