/*
 * Turns the response to a saved-item removal into DataCallback calls. A body with bizCode 10000
 * leads to onSuccess(), and any other body or a network failure leads to onError().
 */
package com.fentedex.news.saved;

import com.fentedex.common.data.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to removing saved items: bizCode 10000 is a success, anything else an error.
 */
public class DeleteResponseCallback implements Callback<BaseResponse> {

    public final FavoriteManager manager;
    public final DataCallback callback;

    public DeleteResponseCallback(FavoriteManager manager, DataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Retrofit gives a null body for a non-2xx response, so those also end in onError.
        if (response.body() != null && response.body().bizCode == 10000) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // Covers failures with no response at all, such as the network or conversion failing.
        callback.onError();
    }
}
