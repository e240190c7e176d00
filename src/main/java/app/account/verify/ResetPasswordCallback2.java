/*
 * Retrofit callback for the password-reset request of ResetPasswordFragment. Both paths act only
 * while the activity is alive and the fragment attached, and both first stop the reset button's
 * spinner. Network failures, HTTP errors, empty bodies and incomplete success data all show the
 * no-connectivity dialog. A successful reply logs the user in through AccountHelper with the
 * returned tokens and finishes the activity. An expired-token reply shows a dialog that goes back
 * when dismissed, and any other code toasts the server message.
 */
package app.account.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountHelper;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.ResetPasswordFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordCallback2 implements Callback<BaseResponse<JsonObject>> {
    public final ResetPasswordFragment resetFragment;

    public ResetPasswordCallback2(ResetPasswordFragment fragment) {
        this.resetFragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = resetFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !resetFragment.isDetached()) {
            resetFragment.resetButton.setLoading(false);

            resetFragment.showNoConnectivityDialog();
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = resetFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !resetFragment.isDetached()) {
            resetFragment.resetButton.setLoading(false);

            BaseResponse<JsonObject> baseResponse = response.body();
            if (!response.isSuccessful() || baseResponse == null) {
                resetFragment.showNoConnectivityDialog();
                return;
            }

            switch (baseResponse.bizCode) {
                case 10000:
                    if (baseResponse.data != null) {
                        String accessToken = AppUtils.getJsonString(baseResponse.data, "accessToken");
                        String refreshToken = AppUtils.getJsonString(baseResponse.data, "refreshToken");
                        String userId = AppUtils.getJsonString(baseResponse.data, "userId");
                        String nickname = AppUtils.getJsonString(baseResponse.data, "nickname");

                        // Login needs accessToken, refreshToken and userId to be non-empty, while
                        // nickname may be empty. For example, data holding only accessToken and
                        // userId is treated as a failure.
                        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId)) {
                            resetFragment.showNoConnectivityDialog();
                            return;
                        }
                        // The cast assumes the host activity is an AuthActivity. The mobile number
                        // comes from the fragment, not from the response.
                        AccountHelper.getInstance().login((AuthActivity) resetFragment.getActivity(), resetFragment.mobile, accessToken, refreshToken, userId, nickname);
                        NewsUtils.showToast(resetFragment.getContext().getString(R.string.reset_password_done));
                        // Finishing the activity closes the whole auth screen rather than popping
                        // back one step.
                        resetFragment.getActivity().finish();
                        return;
                    }

                    // This line is reached only when bizCode is 10000 but data is null.
                    resetFragment.showNoConnectivityDialog();

                    break;
                case 11810:
                    // However the dialog is dismissed, by OK or by the Back key, the dismiss
                    // listener presses Back and leaves this screen. Tapping outside is disabled
                    // below.
                    Dialog dialog = new AlertDialog.Builder(resetFragment.getContext())
                            .setMessage(R.string.token_expired)
                            .setPositiveButton(R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    resetFragment.getActivity().onBackPressed();
                                }
                            }).create();

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    break;
                default:
                    NewsUtils.showToast(baseResponse.message);

                    break;
            }
        }
    }
}
