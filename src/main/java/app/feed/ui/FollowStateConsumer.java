/*
 * Recounts the fragment's followed topics whenever an ActionResult event arrives, whatever its
 * outcome; the result itself is not read.
 */
package app.feed.ui;

import com.fentedex.common.event.ActionResult;

import com.fentedex.news.fragment.FollowRecommendFragment;

import io.reactivex.functions.Consumer;

public final class FollowStateConsumer implements Consumer {
    public final FollowRecommendFragment fragment;

    @Override
    public void accept(Object event) {
        ActionResult it = (ActionResult) event;
        FollowRecommendFragment.refreshTopicsCount(this.fragment);
    }

    public FollowStateConsumer(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }

}
