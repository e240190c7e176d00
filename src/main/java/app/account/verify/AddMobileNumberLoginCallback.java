/*
 * Handles the reply to the SMS-code request made while binding a phone number. By business code it
 * opens the SMS-code step with the returned token and remaining count, shows a limit or send-SMS
 * confirmation dialog, or, for 11610, signs the user in directly with the returned tokens, closes
 * the activity and logs a sign-up event. Other failures end in the fragment's error dialog, and
 * replies after the activity is gone are ignored.
 */
package app.account.verify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.AnalyticsTracker;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMobileNumberLoginCallback implements Callback<BaseResponse<JsonObject>> {

    public final AddMobileNumberFragment fragment;
    public final String phone;

    public AddMobileNumberLoginCallback(AddMobileNumberFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
            case 10000:
                String token = AppUtils.getJsonString(body.data, "token");
                // -1 is used when the count is absent; the 11705 branch passes the same -1
                // together with a null token.
                int remain = AppUtils.getJsonInt(body.data, "remainMsgNum", -1);
                AddMobileNumberFragment.openSmsCodeStep(fragment, phone, token, remain, body.message);
                return;

            case 11602:
                AddMobileNumberFragment.showOverLimitDialog(fragment, body.message);
                return;

            case 11705:
                AddMobileNumberFragment.openSmsCodeStep(fragment, phone, null, -1, body.message);
                return;

            case 11610:
                // Direct sign-in needs a non-empty access token, refresh token and user id; if
                // data is null or any of these is empty, control breaks out of the switch to the
                // error dialog.
                if (body.data != null) {
                    String accessToken = AppUtils.getJsonString(body.data, "accessToken");
                    String refreshToken = AppUtils.getJsonString(body.data, "refreshToken");
                    String userId = AppUtils.getJsonString(body.data, "userId");
                    // The value read from "nickname" is passed in login's avatar argument
                    // position.
                    String avatar = AppUtils.getJsonString(body.data, "nickname");
                    if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId))) {
                        AnalyticsTracker.trackSignUp(false);
                        // The fragment's activity is cast to AuthActivity, so this path expects to
                        // be hosted there; login runs before the activity is finished.
                        AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), phone, accessToken, refreshToken, userId, avatar);
                        fragment.getActivity().finish();

                        Bundle params = new Bundle();
                        params.putString("step", "register_success");
                        params.putString("device_id", AppUtils.getCachedId());
                        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
                        return;
                    }
                }
                break;

            case 11703:
                // Token, SMS number and message content are read from data and handed to the
                // confirmation dialog unchanged.
                AddMobileNumberFragment.showSendSmsConfirm(
                        fragment, phone,
                        AppUtils.getJsonString(body.data, "token"),
                        AppUtils.getJsonString(body.data, "smsNumber"),
                        AppUtils.getJsonString(body.data, "msgContent")
                );
                return;

            default:
                NewsUtils.showToast(body.message);
                return;
            }
        }
        // Reached on an HTTP failure, an empty body, or an 11610 reply without a complete set of
        // tokens.
        AddMobileNumberFragment.showErrorDialog(fragment, null);
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        AddMobileNumberFragment.showErrorDialog(fragment, null);
    }

}
