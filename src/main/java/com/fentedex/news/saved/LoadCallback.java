package com.fentedex.news.saved;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the loaded saved list (empty when the server gives none) to the callback; a refused or
 * failed request reports an error. A cancelled request reports nothing.
 */
public class LoadCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final FavoriteManager manager;
    public final DataCallback callback;

    public LoadCallback(FavoriteManager manager, DataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
        manager.currentCall = null;
        BaseResponse<List<ListArticle>> body = response.body();
        if (body == null || body.bizCode != 10000) {
            callback.onError();
            return;
        }
        callback.onSuccess(body.data == null ? new ArrayList<ListArticle>() : body.data);
    }

    @Override
    public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
        manager.currentCall = null;
        if (!call.isCanceled()) {
            callback.onError();
        }
    }
}
