/*
 * Handles the reply to the final registration request from VerifySmsFragment. After the same
 * lifecycle guard and progress-dialog dismissal as the other verification callbacks, HTTP errors
 * or empty bodies show the generic error dialog. bizCode 10000 with an access token, refresh token
 * and user id logs the user in, tracks sign-up with true, finishes the activity and logs Reg_5_1.
 * Wrong or expired codes open error dialogs that clear the code input, 11810 shows a token-expired
 * dialog that triggers back navigation, and other codes toast the server message.
 */
package app.account.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class RegisterFinishCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public RegisterFinishCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        // Dismissed before any result is shown, so the progress dialog is not left behind a result
        // dialog.
        fragment.progressDialog.dismiss();
        fragment.showErrorDialog(null, null);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.progressDialog.dismiss();
        BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            fragment.showErrorDialog(null, null);
        } else {
            switch (body.bizCode) {
                case 10000:
                    if (body.data != null) {
                        String accessToken = AppUtils.getJsonString(body.data, "accessToken");
                        String refreshToken = AppUtils.getJsonString(body.data, "refreshToken");
                        String userId = AppUtils.getJsonString(body.data, "userId");
                        String nickname = AppUtils.getJsonString(body.data, "nickname");
                        // Only these three values are required; an empty nickname is still passed
                        // to login.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                            AnalyticsTracker.trackSignUp(true);
                            // The cast requires the hosting activity to be an AuthActivity.
                            AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), fragment.mobileNumber, accessToken, refreshToken, userId, nickname);

                            fragment.getActivity().finish();

                            Bundle bundle = new Bundle();
                            bundle.putString("step", "register_success");
                            bundle.putString("device_id", AppUtils.getCachedId());
                            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("sign_up", bundle);

                            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_5_1", null);
                        }
                    }
                    break;
                case 11700:
                // Both codes are reported as a wrong code, and tapping the button clears the input
                // for a new attempt.
                case 11702:
                    fragment.showErrorDialog(fragment.getString(R.string.code_wrong), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.smsInputView.clear();
                        }
                    });
                    break;
                case 11701:
                    // Unlike in RegisterBackStackCallback, 11810 is not grouped with this
                    // expired-code case; it is handled on its own below.
                    fragment.showErrorDialog(fragment.getString(R.string.code_expired), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.smsInputView.clear();
                        }
                    });
                    break;
                case 11810:
                    // Built on the fragment's context. The OK button has no listener of its own
                    // and just closes the dialog, which fires the dismiss listener.
                    Dialog dialog = new AlertDialog.Builder(fragment.getContext()).
                            setMessage(R.string.token_expired).
                            setPositiveButton(R.string.ok, null).
                            setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Any dismissal, including by the back key, triggers the
                                    // activity's back handling.
                                    fragment.getActivity().onBackPressed();
                                }
                            }).
                            create();
                    // Outside taps are ignored, so the user has to acknowledge the message.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
                default:
                    // Unlisted codes surface the server message as a toast.
                    NewsUtils.showToast(body.message);
                    break;
            }
        }
    }
}
