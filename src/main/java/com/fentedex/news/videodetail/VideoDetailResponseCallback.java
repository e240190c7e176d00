/*
 * Stores the video of the detail request on the shared VideoViewModel and counts the answer toward
 * pendingDetail; detailAnswered passes it on with the related rows once both requests have
 * answered.
 */
package com.fentedex.news.videodetail;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.videodetail.model.DetailItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the loaded video (bizCode 10000) in the view model; a failure leaves it null.
 */
public class VideoDetailResponseCallback implements Callback<BaseResponse<ListVideo>> {
    public final VideoViewModel vm;
    public final VideoViewModel.DataCallback<ListVideo, List<DetailItem<?>>> callback;

    public VideoDetailResponseCallback(VideoViewModel vm, VideoViewModel.DataCallback<ListVideo, List<DetailItem<?>>> callback) {
        this.vm = vm;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponse<ListVideo>> call, Response<BaseResponse<ListVideo>> response) {
        if (call.isCanceled()) {
            return;
        }
        BaseResponse<ListVideo> body = response.body();
        // Any other outcome leaves vm.video as it was, which detailAnswered resets to null after
        // each hand-over.
        if (response.isSuccessful() && body != null && body.bizCode == 10000) {
            vm.video = body.data;
        }
        vm.detailAnswered(callback);
    }

    @Override
    public void onFailure(Call<BaseResponse<ListVideo>> call, Throwable t) {
        // Failures still count, so the related rows are delivered even without the video.
        if (!call.isCanceled()) {
            vm.detailAnswered(callback);
        }
    }
}
