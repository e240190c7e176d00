/*
 * Reports to a SaveStateCallback whether an add or remove favourite request succeeded. It clears
 * the AccountCache's pending favourite call only when the answering call is the one the cache
 * still holds.
 */
package com.fentedex.news.saved;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.detailmore.SaveStateCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to an add or remove favourite request: bizCode 10000 is success. A cancelled request
 * (a newer one replaced it) reports nothing.
 */
public class FavouriteCallback implements Callback<BaseResponse> {

    public final AccountCache accountCache;
    public final SaveStateCallback callback;

    public FavouriteCallback(AccountCache accountCache, SaveStateCallback callback) {
        this.accountCache = accountCache;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // The identity check leaves a newer call stored in the cache untouched when an older call
        // answers late.
        if (accountCache.favouriteCall == call) {
            accountCache.favouriteCall = null;
        }
        // Success needs an HTTP 2xx, a body and bizCode 10000; for example, a 200 whose body has
        // bizCode 10001 reports false.
        callback.onResult(response.isSuccessful() && response.body() != null && response.body().bizCode == 10000);
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A cancelled call returns before it clears the cache or reports, so the cache and the
        // callback stay as they were.
        if (call.isCanceled()) {
            return;
        }
        if (accountCache.favouriteCall == call) {
            accountCache.favouriteCall = null;
        }
        callback.onResult(false);
    }
}
