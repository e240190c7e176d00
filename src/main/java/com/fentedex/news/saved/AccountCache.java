package com.fentedex.news.saved;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's saved (favourite) content ids: news (content types 0 and 2) and videos
 * (the other types), and the one add/remove favourite request in flight.
 */
public class AccountCache {

    private static final AccountCache INSTANCE = new AccountCache();

    public final Set<String> savedNewsIds = new HashSet<>();
    public final Set<String> savedVideoIds = new HashSet<>();
    public Call<BaseResponse> favouriteCall;

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    /** Reloads both id sets from the server (content type 0 for news, 1 for videos). */
    public void refresh() {
        load(0, savedNewsIds);
        load(1, savedVideoIds);
    }

    private void load(int contentType, Set<String> ids) {
        ServiceFactory.getService(ApiService.class).getFavoriteList(contentType).enqueue(new Callback<BaseResponse<List<String>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<String>>> call, Response<BaseResponse<List<String>>> response) {
                BaseResponse<List<String>> body = response.body();
                if (body != null && body.bizCode == 10000 && body.data != null) {
                    ids.clear();
                    ids.addAll(body.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<String>>> call, Throwable t) {
            }
        });
    }
}
