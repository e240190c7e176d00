/*
 * Drives the step where the user proves a phone number by sending an SMS from their own messaging
 * app and then asking the server whether it arrived. The first tap on the sent button opens the
 * SMS app and sets codeSent and pendingVerify. When the fragment resumes with pendingVerify set,
 * it reveals the resend button and runs a silent verification; later taps on the sent button
 * verify with full error dialogs. verifyCode picks one of three endpoints from the isResetPassword
 * and isThirdMethod flags in the arguments. On success it either logs the user in and finishes the
 * activity, or swaps in the reset-password page.
 */
package com.fentedex.news.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.country.CountryManager;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.rx.NetworkMonitor;
import app.base.common.toast.ToastUtils;
import app.account.verify.SendSmsClickListener;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is kept in public fields so the static helpers below can reach it through a
 * fragment reference as well as from instance methods.
 */
public class SendSmsFragment extends NewsBaseFragment implements View.OnClickListener { 
    public ProgressButtonNew sendButton;
    public View sendSmsButton;
    /**
     * Both flags are read from the arguments and default to false. verifyCode checks
     * isResetPassword first, so when both are true the reset endpoint is used.
     */
    public boolean isResetPassword, isThirdMethod;
    /**
     * codeSent flips once the SMS app has been opened from the sent button, and from then on that
     * button verifies instead of sending. pendingVerify asks the next onResume to run one silent
     * verification and is cleared there.
     */
    public boolean codeSent, pendingVerify;
    /**
     * Both values come straight from the arguments and are passed to every verification call.
     */
    public String mobile, token;
    /**
     * Full-screen overlay that is shown before each verification request and hidden by every
     * callback that still finds a live activity.
     */
    public View loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is read here without a null check, so the fragment must always be created
        // with a bundle carrying mobile, token, targetNumber and message.
        View layout = inflater.inflate(R.layout.fragment_send_sms, container, false);
        layout.findViewById(R.id.back).setOnClickListener(this);
        layout.findViewById(R.id.close).setOnClickListener(this);
        sendSmsButton = layout.findViewById(R.id.send2);
        sendButton = layout.findViewById(R.id.sent);
        sendButton.setText(R.string.send_sms);
        // targetNumber and message are read again from the same bundle by sendSms, so the bundle
        // must stay unchanged while the page is open.
        Bundle arguments = getArguments();
        mobile = arguments.getString("mobile");
        token = arguments.getString("token");
        isResetPassword = arguments.getBoolean("isResetPassword", false);
        isThirdMethod = arguments.getBoolean("isThirdMethod", false);
        String targetNumber = arguments.getString("targetNumber");
        String message = arguments.getString("message");
        TextView title3 = layout.findViewById(R.id.title3);
        // The title is formatted with three values in this order: the target number, the dialing
        // code from CountryManager, then the user's mobile number.
        title3.setText(getString(R.string.send_code3, targetNumber, CountryManager.getDialingCode(), mobile));
        TextView title4 = layout.findViewById(R.id.title4);
        title4.setText(message);
        layout.findViewById(R.id.sent).setOnClickListener(this);
        // The first-step analytics event is logged only when this page is not resetting a
        // password.
        if (!isResetPassword) {
            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_3_1", null);
        }

        loadingView = layout.findViewById(R.id.load_f);
        // Swallow clicks while the loading overlay is shown
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the SMS app lands here. The flag is cleared first so that a later resume
        // without a new send does not verify again.
        if (pendingVerify) {
            pendingVerify = false;
            // After a send, the resend button is made visible and clickable and the main button's
            // label changes.
            sendSmsButton.setVisibility(View.VISIBLE);
            sendSmsButton.setOnClickListener(this);
            sendButton.setText(R.string.sent_sms);
            // Without an activity the silent check is skipped. pendingVerify is already false, so
            // it is not retried on a later resume.
            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            // notShowToast is true here, so a wrong or failed result stays quiet. Only the overlay
            // and the button spinner are reset, and the user retries by tapping the sent button.
            verifyCode(mobile, token, true);
        }
    }

    /**
     * Opens whatever app handles an sms: URI addressed to targetNumber, with message prefilled as
     * the body; the user still has to press send there. If no app handles the intent, the
     * exception is only printed and the caller's flags are still set.
     */
    public final void sendSms() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + getArguments().getString("targetNumber")));
        sendIntent.putExtra("sms_body", getArguments().getString("message"));
        try {
            // startActivity sends the user out of this screen, which is why verification is
            // deferred to onResume.
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the SMS arrived and acts on the returned business code. notShowToast
     * suppresses every wrong-code, expiry, message and error dialog so the call can run in the
     * background from onResume. The overlay and the spinner are reset either way. Callers show
     * loadingView before calling.
     */
    public final void verifyCode(String mobile, String token, boolean notShowToast) {
        // The three branches share the same reply handling but differ in endpoint, in request
        // fields and in what success does.
        if (isResetPassword) {
            ServiceFactory.create(ApiService.class)
                    .verifySentCodeForReset(token).enqueue(new Callback<BaseResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                    Activity activity = getActivity();
                    // Each callback first checks that the fragment still has a live activity,
                    // because the reply can arrive after the user has left. In that case nothing
                    // is touched, not even the overlay.
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sendButton.setLoading(false);
                    BaseResponse<JsonObject> baseResponse = response.body();
                    // Only an HTTP success with a parsed body reaches the switch. Anything else
                    // falls through to the error dialog below.
                    if (response.isSuccessful() && baseResponse != null) {
                        switch (baseResponse.bizCode) {
                            case 10000:
                                if (baseResponse.data != null) {
                                    // The reset token is read from the response's token field and
                                    // handed to the reset page with the field mobile rather than
                                    // the parameter. If data is null, the callback returns with no
                                    // further feedback.
                                    String resetToken = AppUtils.getJsonString(baseResponse.data, "token");
                                    goToResetPassword(SendSmsFragment.this.mobile, resetToken);
                                }
                                return;
                            // This code offers the try-again dialog only when dialogs are enabled.
                            case 11800:
                                if (!notShowToast) {
                                    showCodeWrongDialog(SendSmsFragment.this, mobile);
                                }
                                return;
                            // This code shows the token_expired message, and dismissing it leaves
                            // the page through the back action.
                            case 11810:
                                if (!notShowToast) {
                                    Dialog dialog = new AlertDialog.Builder(getContext())
                                            .setMessage(R.string.token_expired)
                                            .setPositiveButton(R.string.ok, null)
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    getActivity().onBackPressed();
                                                }
                                            })
                                            .create();
                                    // Touching outside does not close the dialog, but the OK
                                    // button or the back key still dismisses it, and any dismissal
                                    // runs onBackPressed.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                                return;
                            // Any other code shows the server's own message text.
                            default:
                                if (!notShowToast) {
                                    NewsUtils.showToast(baseResponse.message);
                                }
                                return;
                        }
                    }
                    // Reached only when the HTTP call succeeded without a body or with a non-2xx
                    // status.
                    if (!notShowToast) {
                        showNetworkErrorDialog();
                    }
                }


                @Override
                public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sendButton.setLoading(false);
                    if (!notShowToast) {
                        showNetworkErrorDialog();
                    }
                }

            });
        } else if (isThirdMethod) {
            // Third-party completion sends only the token, not the mobile number.
            ServiceFactory.create(ApiService.class).completeThirdPartyBySms(token).enqueue(new Callback<BaseResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sendButton.setLoading(false);
                    BaseResponse<JsonObject> userInfoResponse = response.body();
                    // Failures are handled before the switch so that a success code with missing
                    // login fields can break out to the error dialog at the end.
                    if (!response.isSuccessful() || userInfoResponse == null) {
                        if (!notShowToast) {
                            showNetworkErrorDialog();
                        }
                        return;
                    }
                    switch (userInfoResponse.bizCode) {
                        case 10000:
                            if (userInfoResponse.data != null) {
                                String token = AppUtils.getJsonString(userInfoResponse.data, "accessToken");
                                String refreshToken = AppUtils.getJsonString(userInfoResponse.data, "refreshToken");
                                String userId = AppUtils.getJsonString(userInfoResponse.data, "userId");
                                String nickname = AppUtils.getJsonString(userInfoResponse.data, "nickname");

                                // Login proceeds only when the access token, refresh token and
                                // user id are all non-empty; the nickname may be empty. Otherwise
                                // the switch breaks and the error dialog shows.
                                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                                    // getActivity() is cast to AuthActivity, so this login path
                                    // needs the fragment to be hosted by that activity.
                                    AccountHelper.getInstance().login((AuthActivity) getActivity(), SendSmsFragment.this.mobile, token, refreshToken, userId, nickname);
                                    // finish() only schedules the close, so the analytics calls
                                    // after it still run. They use the application instance rather
                                    // than the activity.
                                    getActivity().finish();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("step", "register_success");
                                    bundle.putString("device_id", AppUtils.getCachedId());
                                    FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                                    FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_4_1", null);
                                    return;
                                }
                            }
                            // The break, not a return, lets the success case with unusable data
                            // reach the error dialog below.
                            break;
                        case 11800:
                            if (!notShowToast) {
                                showCodeWrongDialog(SendSmsFragment.this, mobile);
                            }
                            return;
                        case 11810:
                            if (!notShowToast) {
                                Dialog dialog = new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.token_expired)
                                        .setPositiveButton(R.string.ok, null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                getActivity().onBackPressed();
                                            }
                                        })
                                        .create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                            return;
                        default:
                            if (!notShowToast) {
                                NewsUtils.showToast(userInfoResponse.message);
                            }
                            return;
                    }
                    // Reached only from the success case, when data is null or a required login
                    // field is empty.
                    if (!notShowToast) {
                        showNetworkErrorDialog();
                    }
                }


                @Override
                public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sendButton.setLoading(false);
                    if (!notShowToast) {
                        showNetworkErrorDialog();
                    }
                }

            });
        } else {
            // Plain sign-up verification sends both the mobile number and the token.
            ServiceFactory.create(ApiService.class).verifySentCode(mobile, token).enqueue(new Callback<BaseResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sendButton.setLoading(false);
                    BaseResponse<JsonObject> userInfoResponse = response.body();
                    if (!response.isSuccessful() || userInfoResponse == null) {
                        if (!notShowToast) {
                            showNetworkErrorDialog();
                        }
                        return;
                    }
                    switch (userInfoResponse.bizCode) {
                        case 10000:
                            if (userInfoResponse.data != null) {
                                String token = AppUtils.getJsonString(userInfoResponse.data, "accessToken");
                                String refreshToken = AppUtils.getJsonString(userInfoResponse.data, "refreshToken");
                                String userId = AppUtils.getJsonString(userInfoResponse.data, "userId");
                                String nickname = AppUtils.getJsonString(userInfoResponse.data, "nickname");

                                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                                    AccountHelper.getInstance().login((AuthActivity) getActivity(), SendSmsFragment.this.mobile, token, refreshToken, userId, nickname);
                                    // This branch also shows a login-success toast, unlike the
                                    // third-party branch.
                                    ToastUtils.makeText(getActivity(), getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("step", "register_success");
                                    bundle.putString("device_id", AppUtils.getCachedId());
                                    FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                                    // The second event name is the only other difference from the
                                    // third-party success path.
                                    FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_4", null);
                                    return;
                                }
                            }
                            break;
                        case 11800:
                            if (!notShowToast) {
                                showCodeWrongDialog(SendSmsFragment.this, mobile);
                            }
                            return;
                        case 11810:
                            if (!notShowToast) {
                                Dialog dialog = new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.token_expired)
                                        .setPositiveButton(R.string.ok, null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                getActivity().onBackPressed();
                                            }
                                        })
                                        .create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                            return;
                        default:
                            if (!notShowToast) {
                                NewsUtils.showToast(userInfoResponse.message);
                            }
                            return;
                    }
                    if (!notShowToast) {
                        showNetworkErrorDialog();
                    }
                }


                @Override
                public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sendButton.setLoading(false);
                    if (!notShowToast) {
                        showNetworkErrorDialog();
                    }
                }
            });
        }
    }

    /**
     * Hides the overlay if the view has been created; loadingView is null before onCreateView
     * runs.
     */
    public static void hideLoading(SendSmsFragment fragmentOld, Activity activity) {
        if (fragmentOld.loadingView != null) {
            fragmentOld.loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces this page with the reset-password page, passing the mobile number and the server's
     * reset token under the keys mobile and token.
     */
    private void goToResetPassword(String mobile, String resetToken) {
        Fragment resetPasswordFragment = new ResetPasswordFragment();
        Bundle arguments = new Bundle();
        arguments.putString("mobile", mobile);
        arguments.putString("token", resetToken);
        resetPasswordFragment.setArguments(arguments);
        // Remove this page from the back stack before opening the reset page
        NewsBaseFragment.skipEnterAnimation = true;
        // skipEnterAnimation is true only while the pop runs and is reset before the new
        // transaction. If the pop fails, the exception is printed and the replace still runs.
        try {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewsBaseFragment.skipEnterAnimation = false;
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of losing it if the activity is then recreated.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, resetPasswordFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        // back goes one step back; close finishes the whole activity.
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.sent:
                // Once the SMS app has been opened, this button verifies with dialogs enabled. It
                // checks NetworkMonitor first so that no request is sent while offline.
                if (codeSent) {
                    if (NetworkMonitor.getInstance().connected == false) { showNetworkErrorDialog(); return; }
                    loadingView.setVisibility(View.VISIBLE);
                    verifyCode(mobile, token, false);
                } else {
                    // First tap: open the SMS app and set both flags so that the next resume
                    // verifies silently.
                    sendSms();
                    codeSent = true;
                    pendingVerify = true;
                }
                break;
            // Resend arms another silent check for the next resume and leaves codeSent as it is.
            case R.id.send2:
                sendSms();
                pendingVerify = true;
                break;
        }
    }

    /**
     * Builds a two-button dialog whose positive button is a SendSmsClickListener bound to the
     * given fragment; the cancel button just closes it.
     */
    public static void showCodeWrongDialog(SendSmsFragment fragment, String mobile) {
        final Dialog dialog = new AlertDialog.Builder(fragment.getContext())
                .setTitle(R.string.code_wrong2)
                .setMessage(R.string.code_wrong3)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.try_again, new SendSmsClickListener(fragment))
                .create();
        // Outside taps do not dismiss the dialog, so the user must pick a button or press back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Separates an offline device from other failures: when NewsUtils.isNetworkConnected reports
     * no connection the message is no_connectivity, otherwise it is the generic wrong text.
     */
    public final void showNetworkErrorDialog() {
        boolean isNetworkConnected = NewsUtils.isNetworkConnected(BaseApplication.instance);
        final Dialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(isNetworkConnected ? R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
