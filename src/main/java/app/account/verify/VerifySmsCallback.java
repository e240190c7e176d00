/*
 * Retrofit callback that checks the SMS code in VerifySmsFragment's reset-password flow. UI work
 * happens only while the activity is alive and the fragment attached, and it starts by dismissing
 * the progress dialog. A valid code replaces the verify screen with ResetPasswordFragment. Wrong
 * or expired codes show a dialog whose OK clears the input, an expired token goes back, and other
 * codes toast the server message. Analytics reports varifycode_correct on success, and
 * varifycode_error with net_error on failure or with code_error on any other handled response.
 */
package app.account.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.auth.account.ResetPasswordFragment;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.fentedex.news.base.NewsBaseFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifySmsCallback implements Callback<BaseResponse<JsonObject>> {
    public VerifySmsCallback(VerifySmsFragment fragment) {
        this.verifyFragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // This report is sent before the liveness check, so a network failure is recorded even
        // when the screen is already gone.
        Report.Builder builder = new Report.Builder();
        builder.action = "varifycode_error";
        builder.refer = "reset_password";
        builder.actionParam = "net_error";
        Report report = builder.build();
        Analytics.reportOrQueue(report);

        Activity activity = verifyFragment.getActivity();
        if (activity == null || activity.isFinishing() || verifyFragment.isDetached()) {
            return;
        }

        verifyFragment.progressDialog.dismiss();

        verifyFragment.showErrorDialog((String) null, (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = verifyFragment.getActivity();
        if (activity == null || activity.isFinishing() || verifyFragment.isDetached()) {
            return;
        }

        verifyFragment.progressDialog.dismiss();

        BaseResponse<JsonObject> baseResponse = response.body();
        if (!response.isSuccessful() || baseResponse == null) {
            verifyFragment.showErrorDialog((String) null, (DialogInterface.OnClickListener) null);
        } else {
            switch (baseResponse.bizCode) {
                case 10000:
                    if (baseResponse.data != null) {
                        String token = AppUtils.getJsonString(baseResponse.data, "token");
                        // The mobile number comes from the fragment and the token from the
                        // response data, and both are passed to ResetPasswordFragment as
                        // arguments.
                        String mobile = verifyFragment.mobileNumber;
                        Fragment resetPasswordFragment = new ResetPasswordFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        bundle.putString("token", token);
                        resetPasswordFragment.setArguments(bundle);
                        // Drop the verify screen before showing the reset screen
                        NewsBaseFragment.skipEnterAnimation = true;
                        // The static flag is true only around the synchronous pop and is cleared
                        // before the replace. The reset screen then takes the verify screen's
                        // place, so Back from it skips the verify step.
                        verifyFragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
                        NewsBaseFragment.skipEnterAnimation = false;
                        verifyFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                                        R.anim.slide_out_right)
                                .replace(android.R.id.content, resetPasswordFragment)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();

                        Report.Builder builder = new Report.Builder();
                        builder.action = "varifycode_correct";
                        builder.refer = "reset_password";
                        Report report = builder.build();
                        Analytics.reportOrQueue(report);

                        // Returning here skips the code_error report at the end of the method.
                        return;
                    }

                    // On 10000 without data, the error dialog is shown and control still reaches
                    // the code_error report.
                    verifyFragment.showErrorDialog((String) null, (DialogInterface.OnClickListener) null);

                    break;
                case 11810:
                    // Any dismissal of this dialog presses Back, leaving the verify screen.
                    // Tapping outside is disabled below.
                    Dialog dialog = new AlertDialog.Builder(verifyFragment.getContext())
                            .setMessage(R.string.token_expired)
                            .setPositiveButton(R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    verifyFragment.getActivity().onBackPressed();
                                }
                            })
                            .create();

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    break;
                // 11700 and 11702 share the wrong-code message, and its OK button clears the SMS
                // input view.
                case 11700:
                case 11702:
                    verifyFragment.showErrorDialog(
                            verifyFragment.getString(R.string.code_wrong),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    verifyFragment.smsInputView.clear();
                                }
                            }
                    );

                    break;
                // 11701 shows the expired-code message and also clears the input on OK.
                case 11701:
                    verifyFragment.showErrorDialog(
                            verifyFragment.getString(R.string.code_expired),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    verifyFragment.smsInputView.clear();
                                }
                            }
                    );

                    break;
                default:
                    NewsUtils.showToast(baseResponse.message);
                    break;
            }
        }

        // Every handled response except the success branch reaches this report, including HTTP
        // errors, empty bodies and unknown codes. A response that arrives after the screen is gone
        // returns earlier and reports nothing.
        Report.Builder builder = new Report.Builder();
        builder.action = "varifycode_error";
        builder.refer = "reset_password";
        builder.actionParam = "code_error";
        Report report = builder.build();
        Analytics.reportOrQueue(report);
    }

    /**
     * This is the fragment whose dialogs and views the callback drives, assigned once in the
     * constructor.
     */
    public final VerifySmsFragment verifyFragment;
}
