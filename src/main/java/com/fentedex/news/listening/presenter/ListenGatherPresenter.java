package com.fentedex.news.listening.presenter;

import app.feed.ArticleListRepository;
import app.feed.DefaultFeedPresenter;
import app.feed.FeedModel;
import app.feed.PostListView;

/**
 * The listening channel's feed: the channel's articles, reported under the given refer.
 */
public class ListenGatherPresenter extends DefaultFeedPresenter<FeedModel> {
    public final String refer;

    public ListenGatherPresenter(PostListView view, String channelId, String refer) {
        super(view, new ArticleListRepository(channelId), channelId);
        this.refer = refer;
    }

    @Override
    public String getRefer() {
        return refer;
    }
}
