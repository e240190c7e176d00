/*
 * Handles the reply to a request for verification by phone call. When the reply holds both a token
 * and a number, the token becomes the fragment's callId and a non-cancellable dialog shows the
 * number, with the fragment handling both dial views and CallDialogCloseListener closing it. 11706
 * shows a line-busy toast, other outcomes a generic message, and network failures a timeout toast.
 */
package app.account.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifySmsRequestCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public VerifySmsRequestCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        // Loading state and the pending call are cleared before the activity check, so both are
        // reset even when the reply is otherwise dropped.
        fragment.callButton.setLoading(false);
        fragment.callNumberCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        if (response.isSuccessful()) {
            BaseResponse<JsonObject> body = response.body();
            if (body != null) {
                switch (body.bizCode) {
                case 10000:
                    if (body.data != null) {
                        String callId = AppUtils.getJsonString(body.data, "token");
                        String callNumber = AppUtils.getJsonString(body.data, "smsNumber");
                        if (!(TextUtils.isEmpty(callId) || TextUtils.isEmpty(callNumber))) {
                            fragment.callId = callId;
                            View dialedView = activity.getLayoutInflater().inflate(R.layout.call, null);
                            TextView textView = dialedView.findViewById(R.id.number);
                            textView.setText(callNumber);
                            View dial = dialedView.findViewById(R.id.dialed);
                            // Both dial views carry the number as their tag and share the fragment
                            // as click listener, so the fragment can read the number from
                            // whichever view was clicked.
                            dial.setTag(callNumber);
                            dial.setOnClickListener(fragment);
                            dial = dialedView.findViewById(R.id.dial);
                            dial.setTag(callNumber);
                            dial.setOnClickListener(fragment);
                            // The dialog is stored on the fragment so the close listener and the
                            // fragment can dismiss it; back presses and outside touches do not
                            // close it.
                            fragment.dialedDialog = new AlertDialog.Builder(activity)
                                    .setView(dialedView)
                                    .setCancelable(false)
                                    .create();
                            dialedView.findViewById(R.id.close).setOnClickListener(new CallDialogCloseListener(fragment));
                            fragment.dialedDialog.setCanceledOnTouchOutside(false);
                            fragment.dialedDialog.show();
                            return;
                        }
                    }
                    // A 10000 reply missing the token or number breaks out to the generic message.
                    break;

                case 11706:
                    NewsUtils.showToastRes(R.string.line_busy);
                    return;
                }
            }
        }
        NewsUtils.showToastRes(R.string.wrong);
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        fragment.callButton.setLoading(false);
        fragment.callNumberCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        NewsUtils.showToastRes(R.string.timeout);
    }
}
