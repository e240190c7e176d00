/*
 * Stores the all-comments answer of the video detail on the shared VideoViewModel and reports it
 * through commentsAnswered, which counts the model's latch down and hands the hot and all comment
 * lists over once the hot-comments request has answered too.
 */
package com.fentedex.news.videodetail;

import com.fentedex.news.data.MatchPostInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the first page of all comments and the post's answer (result 100), then counts the answer.
 */
public class AllCommentsResponseCallback implements Callback<MatchPostInfoResponse> {
    public final VideoViewModel vm;
    public final VideoViewModel.CommentCallback callback;

    public AllCommentsResponseCallback(VideoViewModel vm, VideoViewModel.CommentCallback callback) {
        this.vm = vm;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
        if (call.isCanceled()) {
            return;
        }
        MatchPostInfoResponse body = response.body();
        // Any failed check skips storing, but the answer is still counted below, so a bad page
        // never stalls the pair.
        if (response.isSuccessful() && body != null && body.isSuccessful() && body.post != null) {
            vm.commentResult = body;
            if (body.post.comments != null) {
                vm.commentList.addAll(body.post.comments);
            }
        }
        vm.commentsAnswered(callback);
    }

    @Override
    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
        if (!call.isCanceled()) {
            vm.commentsAnswered(callback);
        }
    }
}
