/*
 * Collects the related-videos answer of the video detail into the shared VideoViewModel as related
 * rows or a warning type, then counts it toward pendingDetail so detailAnswered hands video, rows
 * and warnings over once the video request has answered too.
 */
package com.fentedex.news.videodetail;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.videodetail.model.DetailItem;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the related videos into rows; a failed request becomes a warning row instead.
 */
public class RelatedVideosResponseCallback implements Callback<BaseResponse<List<ListVideo>>> {
    public final VideoViewModel vm;
    public final VideoViewModel.DataCallback<ListVideo, List<DetailItem<?>>> callback;

    public RelatedVideosResponseCallback(VideoViewModel vm, VideoViewModel.DataCallback<ListVideo, List<DetailItem<?>>> callback) {
        this.vm = vm;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponse<List<ListVideo>>> call, Response<BaseResponse<List<ListVideo>>> response) {
        if (call.isCanceled()) {
            return;
        }
        BaseResponse<List<ListVideo>> body = response.body();
        // Only bizCode 10000 yields rows; a successful answer with null data adds neither rows nor
        // a warning.
        if (response.isSuccessful() && body != null && body.bizCode == 10000) {
            if (body.data != null) {
                for (ListVideo video : body.data) {
                    vm.relatedItems.add(VideoViewModel.relatedItem(video));
                }
            }
        } else {
            // HTTP errors, a missing body or any other bizCode record WARN_FAILED.
            vm.warn(false);
        }
        vm.detailAnswered(callback);
    }

    @Override
    public void onFailure(Call<BaseResponse<List<ListVideo>>> call, Throwable t) {
        if (!call.isCanceled()) {
            // An IOException records WARN_NO_NETWORK, any other throwable WARN_FAILED.
            vm.warn(t instanceof IOException);
            vm.detailAnswered(callback);
        }
    }
}
