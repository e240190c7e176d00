/*
 * Handles the server reply to a verification request made by VerifySmsFragment, reading and
 * updating that fragment's public fields. A bizCode 10000 reply carrying an access token, refresh
 * token and user id signs the user in through AccountHelper, closes the activity and logs sign-up
 * analytics. bizCode 11801 in a non-email flow shows a retry dialog. Every other outcome,
 * including HTTP errors and empty bodies, ends in onFailure, which clears the code input and shows
 * a connectivity toast.
 */
package app.account.verify;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.telephony.signal.AnalyticsTracker;
import app.base.BaseApplication;
import app.account.AccountHelper;
import app.push.notify.NewsUtils;
import app.helper.AppUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallVerifyCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public CallVerifyCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // Reset before the lifecycle check so the fragment's pending-call field is cleared even
        // when there is no screen left to update.
        fragment.callResultCall = null;
        Activity activity = fragment.getActivity();
        // When the activity is gone or finishing, or the fragment is detached, the callback ends
        // without touching views or showing toasts.
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.smsInputView.clear();
        NewsUtils.showToastRes(R.string.no_connectivity);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        fragment.callResultCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        if (response.isSuccessful()) {
            BaseResponse<JsonObject> result = response.body();
            if (result != null) {
                switch (result.bizCode) {
                    case 10000:
                        if (result.data != null) {
                            String accessToken = AppUtils.getJsonString(result.data, "accessToken");
                            String refreshToken = AppUtils.getJsonString(result.data, "refreshToken");
                            String userId = AppUtils.getJsonString(result.data, "userId");
                            String nickname = AppUtils.getJsonString(result.data, "nickname");
                            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                                AnalyticsTracker.trackSignUp(false);
                                // The cast requires the host activity to be an AuthActivity. The
                                // nickname is passed even when empty, since only the other three
                                // values are checked.
                                AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), fragment.mobileNumber, accessToken, refreshToken, userId, nickname);

                                fragment.getActivity().finish();

                                Bundle bundle = new Bundle();
                                bundle.putString("step", "register_success");
                                bundle.putString("device_id", AppUtils.getCachedId());
                                FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("sign_up", bundle);

                                FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_5", null);
                                // Returning here keeps the success path from falling through to
                                // onFailure below.
                                return;
                            }
                        }
                        break;
                    case 11801:
                        if (!fragment.isEmail) {
                            // The dialog cannot be cancelled, so the user has to choose retry or
                            // cancel. Cancel dismisses fragment.dialedDialog through
                            // DismissDialogListener.
                            Dialog errorDialog = new AlertDialog.Builder(activity).
                                    setTitle(R.string.opps).
                                    setMessage(R.string.no_call).
                                    setCancelable(false).
                                    setPositiveButton(R.string.try_again, new VerifySmsDialogListener(fragment, activity)).
                                    setNegativeButton(R.string.cancel, new DismissDialogListener(fragment)).
                                    create();
                            errorDialog.setCanceledOnTouchOutside(false);
                            errorDialog.show();
                            return;
                        }
                        break;
                }
            }
        }
        // Reached for non-2xx replies, null bodies, unlisted codes, and listed codes whose
        // conditions fail. For example, bizCode 10000 with an empty refreshToken breaks out of the
        // switch and lands here, clearing the input and toasting no_connectivity, with t passed as
        // null.
        onFailure(call, null);
    }
}
