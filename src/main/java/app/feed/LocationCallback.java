/*
 * Retrofit callback for the location request that moves the local-news chain on unless the call
 * was cancelled. A usable location (HTTP success, a body, bizCode 10000 and non-null data) is
 * saved as JSON under "current_location". Any other outcome copies the stored default location
 * into that key instead. Either way, LocalNewsPresenter.loadArticles runs next with the stored
 * refresh flag and callback.
 */
package app.feed;

import androidx.annotation.NonNull;

import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.LocationModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationCallback implements Callback<BaseResponse<LocationModel>> {
    public final LocalNewsPresenter presenter;
    public final boolean refresh;
    public final DataCallback callback;

    public LocationCallback(LocalNewsPresenter presenter,
                            boolean refresh,
                            DataCallback callback)
    {
        this.presenter = presenter;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<LocationModel>> call, @NonNull Response<BaseResponse<LocationModel>> response) {
        // A cancelled call, such as one replaced by a newer getData, stops here without writing
        // prefs or loading.
        if (call.isCanceled()) return;

        if (!response.isSuccessful()
                || response.body() == null) {
            // Passes a null throwable; onFailure does not read it.
            onFailure(call, null);
            return;
        }
        if (response.body().bizCode == 10000) {
            LocationModel model = response.body().data;
            if (model == null) {
              onFailure(call, null);
            } else {
              // apply() updates the in-memory prefs at once, so the new location is visible before
              // loadArticles runs.
              SharedPrefsHelper.getNewsPrefs().edit()
                      .putString("current_location",
                              new Gson().toJson(model))
                      .apply();
              LocalNewsPresenter
                      .loadArticles(presenter, refresh, callback);
            }
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<LocationModel>> call, Throwable t) {
        if (call.isCanceled()) return;

        // fall back to the default location and continue
        SharedPrefsHelper.getNewsPrefs().edit()
                .putString("current_location",
                        SharedPrefsHelper.getNewsPrefs().getString("local_default_location", null))
                .apply();
        // When no default location was stored, the put above passes null, which SharedPreferences
        // treats as removing current_location; loading goes on regardless.
        LocalNewsPresenter
                .loadArticles(presenter, refresh, callback);
    }
}
