package app.telephony.signal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.feed.FollowIdCallback;
import app.network.ServiceFactory;
import app.rx.SharedPrefsHelper;
import app.ui.listener.ResultCallback;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's area for local news, in the news prefs: the country and language (cn_per, lan_per),
 * the location picked for them (under cn_per + lan_per + "selected_location"), the location the
 * server detected ("current_location"), the area list of the country and the follow id the local
 * feed is paged by. A new location drops the follow id, which belongs to one location.
 */
public final class AreaPrefs {
    static final String KEY_FOLLOW_ID = "local_follow_id";
    static final Gson gson = new Gson();

    /** Set when the location changes; the local feed shows its "area changed" row once and clears it. */
    public static boolean areaChangeHint;
    static LocationModel location;
    static LocationModel currentLocation;
    /** Gets the area list that sync fetches; null when nobody listens. */
    static app.feed.ResultCallback callback;

    private AreaPrefs() {
    }

    static SharedPreferences prefs() {
        return SharedPrefsHelper.getNewsPrefs();
    }

    static String selectedKey() {
        return prefs().getString("cn_per", null) + prefs().getString("lan_per", null) + "selected_location";
    }

    public static void saveCountry(String countryCode, String languageCode) {
        prefs().edit().putString("cn_per", countryCode).putString("lan_per", languageCode).apply();
    }

    /**
     * Forgets the location, the detected location and the follow id (the country is changing).
     */
    public static void clear() {
        prefs().edit().remove(selectedKey()).remove("current_location").remove(KEY_FOLLOW_ID).apply();
        location = null;
        currentLocation = null;
        areaChangeHint = false;
    }

    public static LocationModel getLocation() {
        return location;
    }

    /**
     * Makes the given location the one the local feed shows and keeps it for this country and
     * language.
     */
    public static void setLocation(LocationModel model) {
        if (model == null) {
            return;
        }
        if (location != null && !model.equals(location)) {
            areaChangeHint = true;
            prefs().edit().remove(KEY_FOLLOW_ID).apply();
        }
        location = model;
        prefs().edit().putString(selectedKey(), gson.toJson(model)).apply();
    }

    public static LocationModel getCurrentLocation() {
        if (currentLocation == null) {
            currentLocation = gson.fromJson(prefs().getString("current_location", null), LocationModel.class);
        }
        return currentLocation;
    }

    public static void setCurrentLocation(LocationModel model) {
        currentLocation = model;
    }

    /**
     * Goes back to the detected location: the picked one is forgotten, so the feed falls back to
     * current_location.
     */
    public static void applyCurrentLocation() {
        prefs().edit().remove(selectedKey()).apply();
        if (getCurrentLocation() != null && !currentLocation.equals(location)) {
            areaChangeHint = true;
            prefs().edit().remove(KEY_FOLLOW_ID).apply();
        }
        location = currentLocation;
    }

    /**
     * A location from the server may come without display names; the plain names stand in.
     */
    public static void prepareLocation(LocationModel model) {
        if (TextUtils.isEmpty(model.getCityDisplayName())) {
            model.setCityDisplayName(model.getCityName());
        }
        if (TextUtils.isEmpty(model.getRegionDisplayName())) {
            model.setRegionDisplayName(model.getRegionName());
        }
    }

    public static void saveRegions(List<?> regions) {
        prefs().edit().putString(prefs().getString("cn_per", null) + "regions", gson.toJson(regions)).apply();
    }

    public static void setCallback(app.feed.ResultCallback resultCallback) {
        callback = resultCallback;
    }

    /**
     * Fetches the area list of the country; the JSON goes to the given callback, else to the one
     * set with setCallback.
     */
    public static void sync(app.feed.ResultCallback resultCallback) {
        ServiceFactory.create(ApiService.class).getAreas(prefs().getString("cn_per", null))
                .enqueue(new Callback<BaseResponse<JsonElement>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse<JsonElement>> call, @NonNull Response<BaseResponse<JsonElement>> response) {
                        app.feed.ResultCallback target = resultCallback != null ? resultCallback : callback;
                        BaseResponse<JsonElement> body = response.body();
                        if (body == null || body.bizCode != 10000 || body.data == null) {
                            if (target != null) {
                                target.onError(new IllegalStateException("no areas"));
                            }
                            return;
                        }
                        if (target != null) {
                            target.onResult(body.data.toString());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse<JsonElement>> call, @NonNull Throwable t) {
                        app.feed.ResultCallback target = resultCallback != null ? resultCallback : callback;
                        if (target != null) {
                            target.onError(t);
                        }
                    }
                });
    }

    public static String getLastFollowId() {
        return prefs().getString("local_last_follow_id", null);
    }

    /**
     * The follow id of the shown location, or null; the callback hears whether there is none
     * (nothing more to load).
     */
    public static String getFollowId(ResultCallback resultCallback) {
        String followId = prefs().getString(KEY_FOLLOW_ID, null);
        if (resultCallback != null) {
            resultCallback.onResult(TextUtils.isEmpty(followId));
        }
        return followId;
    }

    /**
     * Asks the server for the follow id of the shown location (else the detected one) and keeps it.
     */
    public static void requestFollowId(FollowIdCallback followIdCallback) {
        LocationModel model = location != null ? location : getCurrentLocation();
        String region = model == null ? null : model.getRegionName();
        String city = model == null ? null : model.getCityName();
        ServiceFactory.create(ApiService.class).getLocationFollowId(region, city)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse<String>> call, @NonNull Response<BaseResponse<String>> response) {
                        BaseResponse<String> body = response.body();
                        if (body == null || body.bizCode != 10000) {
                            followIdCallback.onError(new IllegalStateException("no follow id"));
                            return;
                        }
                        prefs().edit().putString(KEY_FOLLOW_ID, body.data).apply();
                        followIdCallback.onResult(body.data);
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse<String>> call, @NonNull Throwable t) {
                        followIdCallback.onError(t);
                    }
                });
    }
}
