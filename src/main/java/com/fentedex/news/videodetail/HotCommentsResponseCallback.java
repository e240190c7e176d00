/*
 * Handles the hot-comments answer of the video detail: a usable list is flagged, its head marked
 * isFirst, and appended to the shared model's hotCommentList, and the answer is then counted
 * through commentsAnswered alongside the all-comments request.
 */
package com.fentedex.news.videodetail;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the hot comments (result 100), each marked hot, then counts the answer.
 */
public class HotCommentsResponseCallback implements Callback<CircleBaseResponse<List<Comment>>> {
    public final VideoViewModel vm;
    public final VideoViewModel.CommentCallback callback;

    public HotCommentsResponseCallback(VideoViewModel vm, VideoViewModel.CommentCallback callback) {
        this.vm = vm;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse<List<Comment>>> call, Response<CircleBaseResponse<List<Comment>>> response) {
        // A cancelled call is neither stored nor counted, here or in onFailure, so it never
        // completes the latch.
        if (call.isCanceled()) {
            return;
        }
        CircleBaseResponse<List<Comment>> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccessful() && body.data != null) {
            for (Comment comment : body.data) {
                comment.isHot = true;
            }
            // Only the first hot comment gets isFirst; an empty list flags nothing but is still
            // counted.
            if (!body.data.isEmpty()) {
                body.data.get(0).isFirst = true;
            }
            vm.hotCommentList.addAll(body.data);
        }
        vm.commentsAnswered(callback);
    }

    @Override
    public void onFailure(Call<CircleBaseResponse<List<Comment>>> call, Throwable t) {
        if (!call.isCanceled()) {
            vm.commentsAnswered(callback);
        }
    }
}
