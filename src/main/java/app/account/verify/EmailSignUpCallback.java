/*
 * Retrofit callback for a request made with an email from EnterEmailFragment. Each reply first
 * checks that the fragment is still attached to a live activity, then stops the loading button and
 * branches on the server's bizCode. Depending on the code, it shows a clickable log-in hint in the
 * email field, moves on to the password screen, shows an account-frozen dialog, logs the user in
 * and closes the activity, or toasts the server message. Transport failures and unusable replies
 * end in the fragment's network error dialog.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.AnalyticsTracker;
import app.telephony.signal.ColorTextBuilder;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailSignUpCallback implements Callback<BaseResponse<JsonObject>> {
    public final EnterEmailFragment fragment;
    /**
     * The email the request was sent with; it is passed on to the password screen and to login,
     * never reread from the input field.
     */
    public final String email;

    public EmailSignUpCallback(EnterEmailFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        // Does nothing once the activity is gone or finishing, or the fragment is detached, so no
        // view or dialog is touched after the screen has left.
        if (activity != null && !activity.isFinishing() && !fragment.isDetached()) {
            fragment.loadingButton.setLoading(false);
            fragment.hideLoading();

            fragment.showNetworkErrorDialog();
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.loadingButton.setLoading(false);
        BaseResponse<JsonObject> body = response.body();
        // Only a 2xx status with a parsed body is dispatched on bizCode; an error status or a null
        // body goes to the network error dialog in the else branch.
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
                case 11600://用户已存在
                case 11612:
                    Intent intent = fragment.getActivity().getIntent();
                    // KEY_IS_SIGN_UP on the activity's intent, false when absent, picks the
                    // branch. When true the user stays on this screen with an inline hint.
                    // Otherwise the flow goes straight on to password entry.
                    boolean isSignUp = intent.getBooleanExtra("KEY_IS_SIGN_UP", false);
                    if (isSignUp) {
                        ColorTextBuilder textBuilder = new ColorTextBuilder();
                        textBuilder.appendText(fragment.getString(R.string.email_already_registered));
                        // Tapping the span runs EmailLoginActionListener, which clears the back
                        // stack and opens the password screen with the field's current text.
                        textBuilder.appendClickable(fragment.getString(R.string.log_in), Color.parseColor("#1b1e25"), new EmailLoginActionListener(fragment));
                        fragment.emailInput.setError(textBuilder);
                    } else {
                        Fragment passwordFragment = new EnterPasswordFragment();
                        Bundle args = new Bundle();
                        args.putString("mobile", email);
                        args.putBoolean("is_email", true);
                        passwordFragment.setArguments(args);
                        // This transition is added to the back stack with slide animations, so
                        // Back returns to email entry. The keyboard is hidden after the commit is
                        // queued.
                        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(android.R.id.content, passwordFragment)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                        NewsUtils.hideKeyboard(fragment.emailInput);
                        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_2_4", null);
                    }
                    break;
                case 11602:
                    String message = body.message;
                    AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                            .setTitle(R.string.account_frozen)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    // An outside touch does not close the frozen-account dialog; the server's
                    // message is its body.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
                case 11610://自动注册成功
                    if (body.data != null) {
                        final String accessToken = AppUtils.getJsonString(body.data, "accessToken");
                        String refreshToken = AppUtils.getJsonString(body.data, "refreshToken");
                        String userId = AppUtils.getJsonString(body.data, "userId");
                        String nickname = AppUtils.getJsonString(body.data, "nickname");
                        // accessToken, refreshToken and userId must all be non-empty, while
                        // nickname may be missing. A null data or any empty required field falls
                        // past this block to the network error dialog.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                            AnalyticsTracker.trackSignUp(false);
                            // The email serves as the login identifier. The cast assumes the host
                            // activity is an AuthActivity; any other host throws
                            // ClassCastException.
                            AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), email, accessToken, refreshToken, userId, nickname);
                            fragment.getActivity().finish();
                            Bundle bundle = new Bundle();
                            bundle.putString("step", "register_success");
                            bundle.putString("device_id", AppUtils.getCachedId());
                            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("sign_up", bundle);
                            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_5_2", null);
                            // Returning here skips the error dialog below, which the end of this
                            // case would otherwise reach even after a successful login.
                            return;
                        }
                    }

                    //没有登录成功，显示错误
                    fragment.showNetworkErrorDialog();
                    break;
                default:
                    // Any other bizCode shows the server's message as a toast, and the user stays
                    // on the email screen.
                    NewsUtils.showToast(body.message);
                    break;
            }
        } else {
            fragment.showNetworkErrorDialog();
        }
    }
}
