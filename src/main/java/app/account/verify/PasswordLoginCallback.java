/*
 * Retrofit callback that turns a login reply for EnterPasswordFragment into the next step. After
 * the screen-alive check it stops the loading button. A success code with every required field
 * logs the user in through AccountHelper and finishes the activity. One code shows a Facebook
 * error toast, another opens AddMobileNumberFragment with a token, and other codes toast the
 * server message. Missing fields, transport failure, an error status or a null body all end in
 * showLoginError.
 */
package app.account.verify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.account.AccountHelper;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.AnalyticsTracker;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordLoginCallback implements Callback<BaseResponse<JsonObject>> {
    public final EnterPasswordFragment fragment;

    public PasswordLoginCallback(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() && !fragment.isDetached()) {
            // Transport failure goes straight to showLoginError, without the setLoading(false)
            // call that onResponse makes.
            EnterPasswordFragment.showLoginError(fragment);
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.loadingButton.setLoading(false);
        final BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
                case 10000:
                    if (body.data != null) {
                        final String accessToken = AppUtils.getJsonString(body.data, "accessToken");
                        String refreshToken = AppUtils.getJsonString(body.data, "refreshToken");
                        final String phone = AppUtils.getJsonString(body.data, "phone");
                        String userId = AppUtils.getJsonString(body.data, "userId");
                        String nickname = AppUtils.getJsonString(body.data, "nickname");
                        // phone is required here along with both tokens and userId, while nickname
                        // may be empty. The phone from the reply, not what the user typed, becomes
                        // the login identifier.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userId)) {
                            AnalyticsTracker.trackSignUp(false);
                            // The cast assumes the host activity is an AuthActivity; any other
                            // host throws ClassCastException.
                            AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), phone, accessToken, refreshToken, userId, nickname);
                            fragment.getActivity().finish();
                            // Returning skips the showLoginError call that the end of this case
                            // reaches when data is null or a required field is empty.
                            return;
                        }
                    }
                    EnterPasswordFragment.showLoginError(fragment);
                    break;
                case 11607:
                    // The toast text comes from the facebook_error string resource rather than
                    // body.message.
                    NewsUtils.showToast(fragment.getActivity().getString(R.string.facebook_error));
                    break;
                case 11608:
                    if (body.data != null) {
                        final String token = AppUtils.getJsonString(body.data, "token");
                        // Only a non-empty token opens AddMobileNumberFragment; a null data or an
                        // empty token shows the login error instead.
                        if (!TextUtils.isEmpty(token)) {
                            Fragment addMobileFragment = new AddMobileNumberFragment();
                            Bundle bundle = new Bundle();
                            // The key is upper-case "TOKEN" here, unlike the lower-case "token"
                            // the other callbacks in this package use.
                            bundle.putString("TOKEN", token);
                            addMobileFragment.setArguments(bundle);
                            fragment.getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                                    .replace(android.R.id.content, addMobileFragment)
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } else {
                            EnterPasswordFragment.showLoginError(fragment);
                        }
                    } else {
                        EnterPasswordFragment.showLoginError(fragment);
                    }
                    break;
                default:
                    NewsUtils.showToast(body.message);
                    break;
            }
        } else {
            EnterPasswordFragment.showLoginError(fragment);
        }
    }
}
