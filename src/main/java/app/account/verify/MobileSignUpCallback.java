/*
 * Retrofit callback for a request made with a phone number from EnterMobileFragment. After
 * checking the screen is still live, both methods stop the submit button's loading state and
 * re-enable the button only if the number field has text. A usable reply is dispatched on bizCode.
 * It leads to the set-password screen, an inline field error, a log-in hint or the password
 * screen, an account-frozen dialog, no reaction at all, or a toast of the server message. Anything
 * else shows the network error dialog.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.telephony.signal.ColorTextBuilder;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileSignUpCallback implements Callback<BaseResponse<JsonObject>> {
    public final EnterMobileFragment fragment;
    /**
     * The number the request was sent with; it is forwarded as the "mobile" argument rather than
     * reread from the field.
     */
    public final String mobile;

    public MobileSignUpCallback(EnterMobileFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() && !fragment.isDetached()) {
        	fragment.submitButton.setLoading(false);
            // The enabled state follows the field: an empty field leaves the button disabled after
            // the error, so a retry first needs a number typed.
            fragment.submitButton.setEnabled(!TextUtils.isEmpty(fragment.mobileInput.getText()));
        	fragment.showNetworkErrorDialog();
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.submitButton.setLoading(false);
        fragment.submitButton.setEnabled(!TextUtils.isEmpty(fragment.mobileInput.getText()));
        final BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
                // Two codes share one path. It opens SetPasswordFragment with the number, keeps
                // number entry on the back stack, hides the keyboard and reports a page event
                // through Analytics.reportOrQueue.
                case 10000:
                case 11601:
                    Fragment setPasswordFragment = new SetPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    setPasswordFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                            .replace(android.R.id.content, setPasswordFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                    NewsUtils.hideKeyboard(fragment.mobileInput);
                    Report.Builder reportBuilder = new Report.Builder();
                    reportBuilder.eventType = "03";
                    reportBuilder.eventPage = "signup_phone_password_page";
                    Analytics.reportOrQueue(reportBuilder.build());
                    break;
                case 11000:
                case 11001:
                    // The inline error text comes from the fragment's errorMessageRes string
                    // resource, not from the server message.
                    fragment.mobileInput.setError(fragment.getString(fragment.errorMessageRes));
                    break;
                case 11600:
                    Intent intent = fragment.getActivity().getIntent();
                    // KEY_IS_SIGN_UP, the same intent switch as in the email flow, picks the
                    // branch. When true, the user stays here with a ColorTextBuilder log-in hint.
                    // When false or absent, the flow advances to EnterPasswordFragment.
                    boolean isSignUp = intent.getBooleanExtra("KEY_IS_SIGN_UP", false);
                    if (isSignUp) {
                        ColorTextBuilder textBuilder = new ColorTextBuilder();
                        textBuilder.appendText(fragment.getString(R.string.already_registered));
                        // The span's listener reads the field's text at tap time, not this
                        // callback's mobile value.
                        textBuilder.appendClickable(fragment.getString(R.string.log_in), Color.parseColor("#1b1e25"), new MobileLoginActionListener(fragment));
                        fragment.mobileInput.setError(textBuilder);
                    } else {
                        Fragment passwordFragment = new EnterPasswordFragment();
                        Bundle args = new Bundle();
                        args.putString("mobile", mobile);
                        passwordFragment.setArguments(args);
                        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(android.R.id.content, passwordFragment)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                        NewsUtils.hideKeyboard(fragment.mobileInput);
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
                    // An outside touch does not close the frozen-account dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
                // This code gets no visible reaction; the button was already reset above.
                case 11703:
                    break;
                default:
                    NewsUtils.showToast(body.message);
                    break;
            }
        } else {
            // Reached for a non-2xx status or a null body.
            fragment.showNetworkErrorDialog();
        }
    }
}
