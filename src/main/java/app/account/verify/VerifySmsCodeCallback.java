/*
 * Handles the reply to a request for an SMS verification code. For 10000 it starts a 60-second
 * countdown, shows the code-sent toast, shows the remaining request count when one is given and
 * stores the new token on the fragment. Other codes lead to a send-SMS confirmation, a limit
 * dialog or a toast. Each path that does not return early restarts the countdown at 0, and replies
 * after the activity is gone are dropped.
 */
package app.account.verify;

import android.app.Activity;
import android.content.DialogInterface;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifySmsCodeCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;
    public final String phone;

    public VerifySmsCodeCallback(VerifySmsFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
            case 10000:
                fragment.countdownButton.progressButton.setLoading(false);
                fragment.countdownButton.startCountdown(60);
                fragment.showCodeSentToast();
                int remainMsgNum = AppUtils.getJsonInt(body.data, "remainMsgNum", -1);
                // The count defaults to -1 when absent, so the hint is updated only for a real
                // count of zero or more, e.g. 0 still shows "0 left".
                if (remainMsgNum >= 0) {
                    String tip = StringUtils.formatString(fragment.getContext(), R.string.you_have_d_left_to_request_another_one, remainMsgNum);
                    fragment.leftTextView.setText(tip);
                }
                // The token from this reply replaces the one held on the fragment.
                fragment.token = AppUtils.getJsonString(body.data, "token");
                return;

            case 11703:
                String token = AppUtils.getJsonString(body.data, "token");
                String smsNumber = AppUtils.getJsonString(body.data, "smsNumber");
                String msgContent = AppUtils.getJsonString(body.data, "msgContent");
                VerifySmsFragment.showSendSmsConfirm(fragment, phone, token, smsNumber, msgContent, body.message);
                return;

            case 11705:
                VerifySmsFragment.openOverLimitDialog(fragment, activity, body.message);
                return;

            default:
                NewsUtils.showToast(body.message);
                break;
            }
        }
        // Reached after the default toast, an HTTP error or an empty body; onFailure also ends
        // with a countdown of 0 after its error dialog.
        fragment.countdownButton.startCountdown(0);
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        VerifySmsFragment.openErrorDialog(fragment, (String) null, (DialogInterface.OnClickListener) null);
        fragment.countdownButton.startCountdown(0);
    }

}
