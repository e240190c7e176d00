package com.fentedex.news.comment.listener;

import app.video.detail.data.CommentManager;
import app.video.detail.ui.VideoDetailDataCallback;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.video.ui.VideoDetailFragment;
import com.fentedex.news.videodetail.VideoDetailAdapter;
import com.fentedex.news.videodetail.VideoViewModel;

import java.util.List;

/**
 * Puts the video's hot comments (rows of type 4) and first page of all comments (type 5) into the
 * detail list through VideoDetailDataCallback, with the post's comment count.
 */
public class VideoCommentListener implements VideoViewModel.CommentCallback {
    public final VideoDetailFragment fragment;
    public final VideoViewModel vm;
    public final CommentManager commentManager = new CommentManager();

    public VideoCommentListener(VideoDetailFragment fragment, VideoViewModel vm) {
        this.fragment = fragment;
        this.vm = vm;
    }

    @Override
    public void onCommentsLoaded(List<Comment> hot, List<Comment> all, MatchPostInfoResponse result) {
        commentManager.loading = true;
        commentManager.hasMore = all.size() >= VideoDetailAdapter.PAGE_SIZE;
        commentManager.commentCount = hot.size() + all.size();
        if (result != null && result.post != null && result.post.commentCount != null) {
            try {
                commentManager.commentCount = Integer.parseInt(result.post.commentCount);
            } catch (NumberFormatException e) {
                // keeps the count of the loaded comments
            }
        }
        new VideoDetailDataCallback(fragment, commentManager)
                .onListsLoaded(VideoDetailAdapter.commentRows(hot, 4), VideoDetailAdapter.commentRows(all, 5));
    }
}
