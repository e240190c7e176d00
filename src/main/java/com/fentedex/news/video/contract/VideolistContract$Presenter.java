/*
 * Abstract presenter contract that ties a VideolistContract$Model to a VideoListView. It covers
 * loading (channel refresh and paging, author pages, related videos and their comments) and
 * in-place updates of items already shown when comment counts, follows, likes or shares change
 * elsewhere. The fragments below call it from refresh and load-more callbacks and from their
 * event-bus subscribers.
 */
package com.fentedex.news.video.contract;

import app.event.CommentRefreshEvent;
import app.video.view.VideoListView;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.adapter.VideoListAdapter;

import java.util.List;

public abstract class VideolistContract$Presenter extends BasePresenter<VideolistContract$Model, VideoListView> {
    public abstract void bindAdapter(VideoListAdapter videoListAdapter);

    /**
     * Returns whether an item was removed; BaseVideoListFragment stops playback only on true.
     */
    public abstract boolean deleteItem(String id);

    public abstract String getChannelId();

    public abstract List<BaseData> getDatalist();

    public abstract void loadAuthorData(String authorId, int index);

    public abstract void loadMore(String channelId);

    public abstract void loadRelatedVideo(String videoId);

    public abstract void loadVideoComments(String topicId);

    public abstract void refresh(String channelId);

    public abstract void relatedListLoadMore();

    public abstract void updateCommentNum(CommentRefreshEvent commentRefreshEvent);

    public abstract void updateCommentNum(String topicId, int commentNum);

    public abstract void updateFollow(String id, boolean followed);

    public abstract void updateLike(String topicId, boolean liked);

    public abstract void updateShare(String id);

    public abstract void videoAddFirst(ListVideo listVideo);
}
