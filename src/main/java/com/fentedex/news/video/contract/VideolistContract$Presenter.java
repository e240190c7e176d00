package com.fentedex.news.video.contract;

import app.event.CommentRefreshEvent;
import app.video.view.VideoListView;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.adapter.VideoListAdapter;

import java.util.List;

/**
 * Presenter contract shared by every video list fragment. The fragments call it with the channel
 * or author id they read from their arguments.
 */
public abstract class VideolistContract$Presenter extends BasePresenter<VideolistContract$Model, VideoListView> {
    public abstract void bindAdapter(VideoListAdapter videoListAdapter);

    /**
     * The boolean result matters to callers: BaseVideoListFragment stops playback only when this
     * returns true.
     */
    public abstract boolean deleteItem(String str);

    public abstract String getChannelId();

    public abstract List<BaseData> getDatalist();

    public abstract void loadAuthorData(String str, int i);

    public abstract void loadMore(String str);

    public abstract void loadRelatedVideo(String str);

    public abstract void loadVideoComments(String str);

    public abstract void refresh(String str);

    public abstract void relatedListLoadMore();

    public abstract void updateCommentNum(CommentRefreshEvent commentRefreshEvent);

    /**
     * Counterpart of the event overload, taking an explicit id and count as carried by
     * CommentNumEvent.
     */
    public abstract void updateCommentNum(String str, int i);

    public abstract void updateFollow(String str, boolean followed);

    public abstract void updateLike(String str, boolean liked);

    public abstract void updateShare(String str);

    public abstract void videoAddFirst(ListVideo listVideo);
}
