/*
 * Handles the reply to a code-verification request from VerifySmsFragment. Past the lifecycle
 * guard, it dismisses the fragment's progress dialog and routes by bizCode. Code 10000 with an
 * access token, refresh token and user id logs the user in; a password-reset flow then finishes
 * the activity, while any other flow clears the back stack and shows a loading dialog. Wrong or
 * expired codes open error dialogs whose button clears the code input. Other codes toast the
 * server message, and transport failures show the generic error dialog.
 */
package app.account.verify;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.telephony.signal.AnalyticsTracker;
import app.base.BaseApplication;
import app.account.AccountHelper;
import app.push.notify.NewsUtils;
import app.helper.AppUtils;
import app.base.dialog.LoadingDialog;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterBackStackCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public RegisterBackStackCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        // The progress dialog is dismissed on every path past the guard, so it must already be set
        // on the fragment when the request is sent.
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
        // HTTP errors and empty bodies get the generic error dialog, with no message and no click
        // action.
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
                        // Access token, refresh token and user id must all be non-empty; the
                        // nickname may be empty.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                            AnalyticsTracker.trackSignUp(false);
                            AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), fragment.mobileNumber, accessToken, refreshToken, userId, nickname);

                            // A password-reset flow just closes the activity after login.
                            // Otherwise the keyboard is hidden and the screen is replaced by a
                            // loading dialog.
                            if (fragment.isResetPassword) {
                                fragment.getActivity().finish();
                            } else {
                                NewsUtils.hideKeyboard(fragment.smsInputView);

                                if (fragment.getActivity() != null) {
                                    // Clear the whole back stack before showing the loading dialog
                                    FragmentActivity fragmentActivity = fragment.getActivity();
                                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                                    if (fragmentManager != null) {
                                        // The entry count is read once before the loop. Each pass
                                        // pops by the id of the entry at index i, using
                                        // POP_BACK_STACK_INCLUSIVE.
                                        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                                        for (int i = 0; i < backStackEntryCount; i++) {
                                            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        }
                                    }
                                    LoadingDialog loading = new LoadingDialog(fragment.getActivity());
                                    loading.dialog.show();
                                    AppUtils.startLoadingAnimation(loading.loadingView);
                                    Window window = loading.dialog.getWindow();
                                    // Without a window the loading content cannot be attached, so
                                    // the animation is stopped and the dialog dismissed instead of
                                    // being left empty.
                                    if (window != null) {
                                        // FLAG_ALT_FOCUSABLE_IM
                                        window.clearFlags(131072);
                                        window.setContentView(loading.contentView);
                                    } else {
                                        AppUtils.stopLoadingAnimation(loading.loadingView);
                                        loading.dialog.dismiss();
                                    }
                                }
                            }

                            // Sign-up analytics are logged after both the reset branch and the
                            // regular branch.
                            Bundle bundle = new Bundle();
                            bundle.putString("step", "register_success");
                            bundle.putString("device_id", AppUtils.getCachedId());
                            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("sign_up", bundle);
                            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_5", null);
                            // This break skips the generic error dialog below, which is reached
                            // only when data is null or a required token is empty.
                            break;
                        }
                    }
                    fragment.showErrorDialog(null, null);
                    break;
                case 11700:
                    // Pressing the dialog button clears the entered code so the user can type it
                    // again.
                    fragment.showErrorDialog(fragment.getString(R.string.code_wrong), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.smsInputView.clear();
                        }
                    });
                    break;
                case 11701:
                // Both codes share the expired-code message and the same input-clearing action.
                case 11810:
                    fragment.showErrorDialog(fragment.getString(R.string.code_expired), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.smsInputView.clear();
                        }
                    });
                    break;
                default:
                    // Any unlisted bizCode shows the server's own message as a toast instead of a
                    // dialog.
                    NewsUtils.showToast(body.message);
                    break;
            }
        }
    }
}
