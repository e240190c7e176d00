/*
 * Reacts to every FeedState event by recounting the fragment's followed topics; the event's
 * contents are not read.
 */
package app.feed.ui;

import app.event.FeedState;

import com.fentedex.news.fragment.FollowRecommendFragment;

import io.reactivex.functions.Consumer;

public final class FollowRefreshConsumer implements Consumer {
    public final FollowRecommendFragment fragment;


    @Override
    public void accept(Object event) {
        // Throws ClassCastException if any other type is delivered.
        FeedState it = (FeedState) event;
        FollowRecommendFragment.refreshTopicsCount(this.fragment);
    }

    public FollowRefreshConsumer(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }

}
