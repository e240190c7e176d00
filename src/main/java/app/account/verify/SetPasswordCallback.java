/*
 * Retrofit callback for SetPasswordFragment's submit request, holding the mobile number it was
 * created with. Both paths do nothing once the activity is finishing or the fragment is detached.
 * Otherwise they stop the submit spinner and enable the button only if the password field has
 * text. Failures and unusable responses show the network-error dialog. bizCode then decides
 * between opening the SMS verification screen, opening the send-SMS screen, or logging in and
 * logging sign-up events, and any other code toasts the server message.
 */
package app.account.verify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.AnalyticsTracker;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.SendSmsFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPasswordCallback implements Callback<BaseResponse<JsonObject>> {
    public final String mobile;
    public final SetPasswordFragment setPasswordFragment;

    public SetPasswordCallback(SetPasswordFragment fragment, String mobileNumber) {
        this.setPasswordFragment = fragment;
        this.mobile = mobileNumber;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = setPasswordFragment.getActivity();
        if (activity == null || activity.isFinishing() || setPasswordFragment.isDetached()) {
            return;
        }

        setPasswordFragment.submitButton.setLoading(false);
        // The enabled state follows the password field, so an emptied field leaves the button
        // disabled after the request ends.
        setPasswordFragment.submitButton.setEnabled(!TextUtils.isEmpty(setPasswordFragment.passwordEditText.getText()));

        setPasswordFragment.showNetworkErrorDialog();
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = setPasswordFragment.getActivity();

        if (activity == null || activity.isFinishing() || setPasswordFragment.isDetached()) {
            return;
        }

        setPasswordFragment.submitButton.setLoading(false);
        setPasswordFragment.submitButton.setEnabled(!TextUtils.isEmpty(setPasswordFragment.passwordEditText.getText()));

        BaseResponse<JsonObject> dataBaseResponse = response.body();
        if (!response.isSuccessful() || dataBaseResponse == null) {
            setPasswordFragment.showNetworkErrorDialog();
            return;
        }

        switch (dataBaseResponse.bizCode) {
            case 10000:
                if (dataBaseResponse.data != null) {
                    // openCall stays false unless data holds a primitive openCall that Gson reads
                    // as true. A string "true" counts as well, and an object, an array or an
                    // exception keeps false.
                    boolean openCall = false;
                    JsonElement jsonElement = dataBaseResponse.data.get("openCall");
                    if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                        try {
                            openCall = jsonElement.getAsBoolean();
                        } catch (Exception e) {
                            openCall = false;
                        }
                    }
                    // The verify screen gets the token, remainMsgNum with -1 as its fallback, no
                    // message, the openCall flag, and smsNumber and msgContent. When data is null
                    // this case does nothing beyond the button reset above.
                    SetPasswordFragment.openVerifySmsFragment(setPasswordFragment, mobile, AppUtils.getJsonString(dataBaseResponse.data, "token"), AppUtils.getJsonInt(dataBaseResponse.data, "remainMsgNum", -1), null, openCall, AppUtils.getJsonString(dataBaseResponse.data, "smsNumber"), AppUtils.getJsonString(dataBaseResponse.data, "msgContent"));
                }

                break;
            case 11703:
                if (dataBaseResponse.data != null) {
                    String token = AppUtils.getJsonString(dataBaseResponse.data, "token");
                    String smsNumber = AppUtils.getJsonString(dataBaseResponse.data, "smsNumber");
                    String msgContent = AppUtils.getJsonString(dataBaseResponse.data, "msgContent");
                    // This is the same send-SMS screen the find-account flow opens, but
                    // isResetPassword is not set in its arguments, and nothing opens when data is
                    // null.
                    Fragment sendSmsFragment = new SendSmsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("token", token);
                    bundle.putString("targetNumber", smsNumber);
                    bundle.putString("message", msgContent);
                    sendSmsFragment.setArguments(bundle);
                    setPasswordFragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                                    R.anim.slide_out_right)
                            .replace(android.R.id.content, sendSmsFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
                break;
            case 11705:
                // Either way the verify screen opens with the server message, no token and -1.
                // data only supplies the SMS number and text.
                if (dataBaseResponse.data != null) {
                    SetPasswordFragment.openVerifySmsFragment(setPasswordFragment, mobile, null, -1, dataBaseResponse.message, false,
                            AppUtils.getJsonString(dataBaseResponse.data, "smsNumber"), AppUtils.getJsonString(dataBaseResponse.data, "msgContent"));
                } else {
                    SetPasswordFragment.openVerifySmsFragment(setPasswordFragment, mobile, null, -1, dataBaseResponse.message, false, null, null);
                }

                break;
            case 11610:
                if (dataBaseResponse.data != null) {
                    // Login here needs non-empty accessToken, refreshToken and userId. If any one
                    // is empty, the network-error dialog is shown instead.
                    String accessToken = AppUtils.getJsonString(dataBaseResponse.data, "accessToken");
                    String refreshToken = AppUtils.getJsonString(dataBaseResponse.data, "refreshToken");
                    String userId = AppUtils.getJsonString(dataBaseResponse.data, "userId");
                    String nickname = AppUtils.getJsonString(dataBaseResponse.data, "nickname");
                    if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId)) {
                        setPasswordFragment.showNetworkErrorDialog();
                        return;
                    }
                    // Sign-up tracking and login run before the activity is finished. The Firebase
                    // calls below use BaseApplication.instance as their context, not the finished
                    // activity.
                    AnalyticsTracker.trackSignUp(false);
                    AccountHelper.getInstance().login((AuthActivity) setPasswordFragment.getActivity(), mobile, accessToken, refreshToken, userId, nickname);
                    setPasswordFragment.getActivity().finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("step", "register_success");
                    bundle.putString("device_id", AppUtils.getCachedId());
                    // Two events are logged: sign_up, with step register_success and the cached
                    // device id, and then Reg_5_2 with no parameters.
                    FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("sign_up", bundle);
                    FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_5_2", null);
                    return;
                }

                // This line is reached only when 11610 arrives without data.
                setPasswordFragment.showNetworkErrorDialog();

                break;
            default:
                NewsUtils.showToast(dataBaseResponse.message);

                break;
        }
    }
}
