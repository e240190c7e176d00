/*
 * Retrofit callback for the find-account request held in FindAccountFragment.requestCall. Both
 * paths clear requestCall, skip all UI work once the activity is finishing or the fragment is
 * detached, and stop the login button's spinner. Transport failures, HTTP errors and empty bodies
 * all show the fragment's error dialog. Otherwise the response's bizCode selects the next step: an
 * error on the account field, the SMS verification screen, a frozen-account dialog, a send-SMS
 * screen, or a toast with the server message.
 */
package app.account.verify;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.FindAccountFragment;
import com.fentedex.news.auth.account.SendSmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindAccountCallback implements Callback<BaseResponse<JsonObject>> {
    public final FindAccountFragment fragment;
    public final String mobile;

    public FindAccountCallback(FindAccountFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // requestCall is cleared before the liveness check, so a finished request does not stay
        // recorded even when the screen is gone.
        fragment.requestCall = null;

        Activity activity = fragment.getActivity();
        // Views must not be touched after the fragment detaches or the activity starts finishing,
        // so the callback returns early here.
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        fragment.logInButton.setLoading(false);

        FindAccountFragment.showErrorDialog(fragment, null);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        fragment.requestCall = null;

        final Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        fragment.logInButton.setLoading(false);

        final BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            FindAccountFragment.showErrorDialog(fragment, null);
            return;
        }

        // Any code not listed below falls through to the default branch, which shows body.message
        // as a toast.
        switch (body.bizCode) {
            // Codes 11000 and 11601 only mark the input field, and fragment.isEmail picks the
            // email or the mobile wording.
            case 11000:
                fragment.accountEditText.setError(fragment.getString(
                        fragment.isEmail ? R.string.email_error : R.string.mobile_error
                ));

                break;
            case 11601:
                fragment.accountEditText.setError(fragment.getString(
                        fragment.isEmail ? R.string.email_not_registered : R.string.not_registered
                ));

                break;
            case 10000:
                // The token and the remaining-message count come from body.data, with -1 passed as
                // the fallback for remainMsgNum.
                FindAccountFragment.openVerifySmsFragment(fragment, mobile, AppUtils.getJsonString(body.data, "token"), AppUtils.getJsonInt(body.data, "remainMsgNum", -1), null);

                break;
            case 11705:
                // No token is available in this case, so the server message is passed instead and
                // the count is -1.
                FindAccountFragment.openVerifySmsFragment(fragment, mobile, null, -1, body.message);

                break;
            case 11602:
                // Tapping outside does not close this dialog, and its OK button has no listener,
                // so OK only dismisses it.
                Dialog dialog = new AlertDialog.Builder(fragment.getContext())
                        .setTitle(R.string.account_frozen)
                        .setMessage(body.message)
                        .setPositiveButton(R.string.ok, null)
                        .create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                break;
            case 11703:
                // The SMS number and text from the response reach SendSmsFragment as the
                // targetNumber and message arguments, and isResetPassword true sets this flow
                // apart from SetPasswordCallback's, which omits that flag.
                String token = AppUtils.getJsonString(body.data, "token");
                String smsNumber = AppUtils.getJsonString(body.data, "smsNumber");
                String msgContent = AppUtils.getJsonString(body.data, "msgContent");
                Fragment sendSmsFragment = new SendSmsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("token", token);
                bundle.putString("targetNumber", smsNumber);
                bundle.putString("message", msgContent);
                bundle.putBoolean("isResetPassword", true);
                sendSmsFragment.setArguments(bundle);
                // The replace is pushed on the back stack, so Back returns to this screen.
                // commitAllowingStateLoss lets it go through even after the activity state has
                // been saved.
                fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                                R.anim.slide_out_right)
                        .replace(android.R.id.content, sendSmsFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                break;
            default:
                NewsUtils.showToast(body.message);

                break;
        }
    }
}
