/*
 * Retrofit callback for a verification request made from EnterOldPasswordFragment with its mobile
 * field. pendingCall is cleared first on every reply, before any check; after that, cancelled
 * calls and dead screens are ignored. A usable reply may pass the token and remaining message
 * count to handleVerifyResult, show an account-frozen dialog, open SendSmsFragment with SMS
 * details in reset mode, pass the server message to handleVerifyResult, or toast it. Transport
 * errors and unusable replies go to onRequestError(null).
 */
package app.account.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.util.BundleUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;
import com.fentedex.news.auth.account.SendSmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordCallback implements Callback<BaseResponse<JsonObject>> {
    public final EnterOldPasswordFragment fragment;
    public ResetPasswordCallback(EnterOldPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // This is cleared even when the call was cancelled or the screen is gone, unlike
        // PasswordChangeCallback, which clears its field only after those checks.
        fragment.pendingCall = null;
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() && !fragment.isDetached() && !call.isCanceled()) {
            fragment.submitButton.setLoading(false);
            fragment.onRequestError(null);
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        fragment.pendingCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached() || call.isCanceled()) {
            return;
        }
        fragment.submitButton.setLoading(false);
        BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
                case 10000://success
                    // -1 is passed as the fallback for remainMsgNum, and the last argument is null
                    // on this path.
                    EnterOldPasswordFragment.handleVerifyResult(fragment, fragment.mobile, AppUtils.getJsonString(body.data, "token"), AppUtils.getJsonInt(body.data, "remainMsgNum", -1), null);
                    break;
                case 11602:
                    String message = body.message;
                    AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                            .setTitle(R.string.account_frozen)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
                case 11703: //need sms verification
                    // smsNumber and msgContent from data become the targetNumber and message
                    // arguments of SendSmsFragment, together with the mobile number and the token.
                    String targetNumber = AppUtils.getJsonString(body.data, "smsNumber");
                    String msgContent = AppUtils.getJsonString(body.data, "msgContent");
                    String mobile = fragment.mobile;
                    String token = AppUtils.getJsonString(body.data, "token");
                    Fragment sendSmsFragment = new SendSmsFragment();
                    // bundleOf builds the first two pairs; the other three values are added with
                    // put calls.
                    Bundle bundle = BundleUtils.bundleOf("mobile", mobile, "token", token);
                    bundle.putString("targetNumber", targetNumber);
                    bundle.putString("message", msgContent);
                    bundle.putBoolean("isResetPassword", true);
                    sendSmsFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                            .replace(android.R.id.content, sendSmsFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                    break;
                case 11705:
                    // This uses the same handler as the success case, but with a null token, -1
                    // for the count and the server message as the last argument.
                    EnterOldPasswordFragment.handleVerifyResult(fragment, fragment.mobile, null, -1, body.message);
                    break;
                default:
                    NewsUtils.showToast(body.message);
                    break;
            }
        } else {
            fragment.onRequestError(null);
        }
    }
}
