package com.fentedex.news.listening.model;

import android.text.TextUtils;

import app.country.CountryManager;
import core.app.common.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.listening.contract.ListenHomeContract$Model;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.news.network.ApiService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

public class ListenHomeModel implements ListenHomeContract$Model {
    @Override
    public Observable<BaseResponse<ListenAuthors>> getListenAuthors() {
        return ServiceFactory.create(ApiService.class).getListenAuthors().compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<List<CommonConfigResponse>>> getListenChannelConfig() {
        // The request body is a JSON array holding a single config query object.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "common");
            jsonObject.put("namespace", "application");
            jsonObject.put("operId", CountryManager.getCountryId());
            String language = CountryManager.getLanguageCode();
            // Only "ar", "fr" and "sw" get their own key; any other code, null included, falls
            // back to "en". For example, "pt" gives app_channel_listening_en.
            jsonObject.put("configKey", "app_channel_listening_" + (TextUtils.equals(language, "ar") || TextUtils.equals(language, "fr") || TextUtils.equals(language, "sw") ? language : "en"));
            jsonArray.put(jsonObject);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return ServiceFactory.create(ApiService.class).getCommonConfigObsevable(jsonArray.toString()).compose(RxSchedulers.ioToMainTransformer());
    }
}
