/*
 * Retrofit callback that loads the like and reply push switches for MessageSettingActivity. A good
 * response maps isPush to the two flags, saves them to preferences and sets both switches. An HTTP
 * error, empty body or unsuccessful body falls through to onFailure, which restores the flags from
 * the saved preferences and then sets the switches from them. Either flag defaults to true when
 * nothing has been saved. Both paths hide the progress view.
 */
package app.ui.listener;

import android.view.View;

import app.base.BaseApplication;

import com.fentedex.news.activity.MessageSettingActivity;
import com.fentedex.news.data.PushResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushSettingsCallback implements Callback<PushResponse> {
    public final MessageSettingActivity activity;

    public PushSettingsCallback(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PushResponse> call, Response<PushResponse> response) {
        activity.progressView.setVisibility(View.GONE);

        // onFailure is called here with a null Throwable, so it must not rely on t.
        if (!response.isSuccessful() || response.body() == null
                || !response.body().isSuccessful()) {
            onFailure(call, null);
            return;
        }

        // 0 turns both off, 1 both on, 2 like only and 4 reply only; any other value keeps the
        // activity's current flags, and those are then saved unchanged.
        switch (response.body().isPush) {
            case 0:
                activity.likeEnabled = false;
                activity.replyEnabled = false;
                break;
            case 1:
                activity.likeEnabled = true;
                activity.replyEnabled = true;
                break;
            case 2:
                activity.likeEnabled = true;
                activity.replyEnabled = false;
                break;
            case 4:
                activity.likeEnabled = false;
                activity.replyEnabled = true;
                break;
        }

        // These saved values are what onFailure falls back to on a later failed request.
        BaseApplication.getPreferences()
                .putBoolean("like_switch", activity.likeEnabled);
        BaseApplication.getPreferences()
                .putBoolean("reply_switch", activity.replyEnabled);

        if (activity.replyEnabled) {
            activity.replySwitch.setChecked(true);
        } else {
            activity.replySwitch.setChecked(false);
        }
        if (activity.likeEnabled) {
            activity.likeSwitch.setChecked(true);
        } else {
            activity.likeSwitch.setChecked(false);
        }
    }

    @Override
    public void onFailure(Call<PushResponse> call, Throwable t) {
        activity.likeEnabled = BaseApplication.getPreferences()
                .getBoolean("like_switch", true);
        activity.replyEnabled = BaseApplication.getPreferences()
                .getBoolean("reply_switch", true);

        if (activity.replyEnabled) {
            activity.replySwitch.setChecked(true);
        } else {
            activity.replySwitch.setChecked(false);
        }
        if (activity.likeEnabled) {
            activity.likeSwitch.setChecked(true);
        } else {
            activity.likeSwitch.setChecked(false);
        }
        activity.progressView.setVisibility(View.GONE);
    }
}
