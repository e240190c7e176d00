/*
 * Runs the screen where a user enters the six-digit code sent by SMS or e-mail, for registration,
 * password reset or a third-party sign-in. onCreateView fills the shared fields from the arguments
 * Bundle. onActivityCreated then either starts a 60-second resend countdown or shows the
 * over-limit dialog. A full code in SmsInputView goes to verifyCode, which picks one of three
 * endpoints, and each network reply goes to a callback class from app.account.verify that is
 * handed this fragment. The public fields and static helpers let code outside the class read its
 * state and open its dialogs, and voice-call verification and a switch to SendSmsFragment are
 * offered as alternatives.
 */
package com.fentedex.news.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.push.notify.NewsUtils;
import app.account.verify.VerifySmsRequestCallback;
import app.account.verify.VerifySmsCodeCallback;
import app.account.verify.VerifySmsConfirmListener;
import app.account.verify.ResendSmsClickListener;
import app.account.verify.VerifySmsCallback;
import app.account.verify.RegisterFinishCallback;
import app.account.verify.RegisterBackStackCallback;
import app.account.verify.CallVerifyCallback;
import app.telephony.signal.ColorTextBuilder;
import app.telephony.signal.StringUtils;
import app.country.CountryManager;
import app.helper.AppUtils;
import app.base.BaseApplication;
import app.rx.NetworkMonitor;
import app.network.ServiceFactory;
import app.base.common.toast.ToastUtils;
import app.util.BundleUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.CountdownButton;
import com.fentedex.news.widget.ProgressButtonNew;
import com.fentedex.news.widget.SmsInputView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;

public class VerifySmsFragment extends NewsBaseFragment implements View.OnClickListener, SmsInputView.InputListener {

    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_TOKEN = "token";
    /**
     * Argument key for a caller-supplied over-limit message; onActivityCreated uses
     * R.string.default_over_limit_desc when it is missing or empty.
     */
    private static final String REASON = "over_limit";

    public SmsInputView smsInputView;
    public String mobileNumber;
    public String token;
    /**
     * Resend attempts left, from the "remainingSmsCount" argument (0 when absent); with a null
     * token, 0 or less makes onActivityCreated treat the limit as reached.
     */
    public int remainingSmsCount;
    public TextView leftTextView;
    public CountdownButton countdownButton;
    /**
     * Set by verifyCode; nothing in this class dismisses it.
     */
    public ProgressDialog progressDialog;

    public ProgressButtonNew callButton;
    public boolean isResetPassword;
    public boolean isEmail;
    public boolean isThirdMethod;

    /**
     * Holds the dial and dialed buttons; it is not created in this class, but it must be non-null
     * before the first tap on the dialed button, which reveals its dial button.
     */
    public Dialog dialedDialog;

    /**
     * Reassigned on every resend tap, so it always refers to the latest code request.
     */
    public Call<BaseResponse<JsonObject>> sendCodeCall;
    /**
     * While non-null, further taps on the call button send nothing; nothing in this class sets it
     * back to null.
     */
    public Call<BaseResponse<JsonObject>> callNumberCall;

    public Intent dialIntent;
    /**
     * Sent with checkCallResult; it is not assigned in this class, so it must be set before the
     * second tap on the dialed button.
     */
    public String callId;

    /**
     * Guards the call-result request the same way callNumberCall guards the number request: once
     * set, later taps send nothing.
     */
    public Call<BaseResponse<JsonObject>> callResultCall;

    /**
     * Each construction logs a sign_up event with step verify_sms and the cached device id, and
     * that includes re-creation by the FragmentManager.
     */
    public VerifySmsFragment() {
        Bundle bundle = BundleUtils.bundleOf("step", "verify_sms");
        bundle.putString("device_id", AppUtils.getCachedId());
        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("sign_up", bundle);
    }

    /**
     * Static forwarder so code holding a fragment reference can open this dialog; openErrorDialog
     * and startSendSms work the same way.
     */
    public static void openOverLimitDialog(VerifySmsFragment fragment, Activity activity, String overLimit) {
        fragment.showOverLimitDialog(activity, overLimit);
    }

    @Override
    public void onSmsInputFull() {
        // Only exactly six characters trigger a check, so a four-digit entry does nothing here.
        if(smsInputView.getCurrentNumber().length() == 6) {
            verifyCode(smsInputView.getCurrentNumber().toString());
        }
    }

    public final void showCodeSentToast() {
        Toast toast = ToastUtils.makeText(getActivity(), BaseApplication.instance.getString(R.string.code_sent), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onCodeEntered(@NonNull CharSequence code) {
        verifyCode(code.toString());
    }

    /**
     * Offline, it shows showErrorDialog's default message and sends nothing; when detached it does
     * nothing, since the progress dialog and getString need an Activity. Reset takes precedence
     * over third-party, so with both flags true checkCodeForReset is used. Only plain registration
     * sends the mobile number along with the token and code.
     */
    public final void verifyCode(String code) {
        if (!NetworkMonitor.getInstance().connected) {
            showErrorDialog(null, null);
            return;
        }
        if(isAdded()) {
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.sending_code), true);
            if(isResetPassword) {
                ServiceFactory.create(ApiService.class).checkCodeForReset(token, code).enqueue(new VerifySmsCallback(this));
            } else if(isThirdMethod) {
                ServiceFactory.create(ApiService.class).completeByThird(token, code).enqueue(new RegisterFinishCallback(this));
            } else {
                ServiceFactory.create(ApiService.class).checkCode(mobileNumber, token, code).enqueue(new RegisterBackStackCallback(this));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no token and no attempts left, the over-limit dialog appears, the countdown gets 0
        // and the text reports 0 left. Otherwise, for example with a token and a count of 3, a
        // code-sent toast shows, the countdown starts at 60 and the text reports 3 left. A token
        // with a count of 0 also takes that second path.
        if(token == null && remainingSmsCount <= 0) {
            Activity activity = getActivity();
            String reason = getArguments() == null ? null : getArguments().getString(REASON);
            showOverLimitDialog(activity, TextUtils.isEmpty(reason) ? getString(R.string.default_over_limit_desc) : reason);
            countdownButton.startCountdown(0);
            String leftTvText = StringUtils.formatString(getContext(),R.string.you_have_d_left_to_request_another_one, 0);
            leftTextView.setText(leftTvText);
        } else {
            showCodeSentToast();
            countdownButton.startCountdown(60);
            String leftTvText = StringUtils.formatString(getContext(),R.string.you_have_d_left_to_request_another_one, remainingSmsCount);
            leftTextView.setText(leftTvText);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids with no case are ignored.
        switch (view.getId()) {
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.fragment_root:
                NewsUtils.hideKeyboard(view);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            // Resend asks for a new code by e-mail or SMS, for the same purpose as this screen:
            // PASSWORD_RESET when resetting, REGISTER otherwise.
            case R.id.countdown:
                if(NetworkMonitor.getInstance().connected) {
                    countdownButton.progressButton.setLoading(true);
                    // The callback gets the number that was actually sent, even if mobileNumber
                    // changes before the reply.
                    final String mobile = mobileNumber;
                    if(isEmail) {
                        sendCodeCall = ServiceFactory.create(ApiService.class).requestEmailCode(mobile, isResetPassword ? "PASSWORD_RESET" : "REGISTER", null);
                    } else {
                        sendCodeCall = ServiceFactory.create(ApiService.class).requestSmsCode(mobile, isResetPassword ? "PASSWORD_RESET" : "REGISTER", null);
                    }
                    sendCodeCall.enqueue(new VerifySmsCodeCallback(this, mobile));
                } else {
                    showErrorDialog(null, null);
                }
                break;
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call; a null tag does nothing.
            case R.id.dial:
                String number = (String) view.getTag();
                if(number != null) {
                    dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + number));
                    startActivity(dialIntent);
                }
                break;
            case R.id.dialed:
                // Two-step button. The first tap, while the tag holds a number, clears the tag,
                // turns the button green with the dialed label, opens the dialer and shows the
                // dialog's dial button. Later taps, with the tag now null, ask the server for the
                // call result, but only while no such request has been made.
                String call = (String) view.getTag();
                if(call != null) {
                    view.setTag(null);
                    view.setBackgroundResource(R.drawable.green_btn_bg);
                    Button button = (Button) view;
                    button.setTextColor(Color.WHITE);
                    button.setText(R.string.dialed);

                    dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + call));
                    startActivity(dialIntent);

                    dialedDialog.findViewById(R.id.dial).setVisibility(View.VISIBLE);
                } else if(callResultCall == null) {
                    callResultCall = ServiceFactory.create(ApiService.class).checkCallResult(mobileNumber, callId, "1");
                    callResultCall.enqueue(new CallVerifyCallback(this));
                }
                break;
            case R.id.call:
                // For country code "ke" the voice-call request is skipped and the SMS-sending
                // screen opens with a null target number and message.
                if("ke".equals(CountryManager.getCountryCode())) {
                    openSendSms(mobileNumber, token, null, null);
                    break;
                }
                if(callNumberCall == null) {
                    callButton.setLoading(true);
                    callNumberCall = ServiceFactory.create(ApiService.class).getCallNumber(mobileNumber);
                    callNumberCall.enqueue(new VerifySmsRequestCallback(this));
                }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null) {
            isEmail = getArguments().getBoolean("is_email", false);
        }
        View view = inflater.inflate(R.layout.fragment_verify_sms, container, false);
        view.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        countdownButton = (CountdownButton) view.findViewById(R.id.resend);
        countdownButton.setOnClickListener(this);
        countdownButton.setText(R.string.resend_code);

        // mobileNumber holds an e-mail address when isEmail is true, since the title text and
        // requestEmailCode use it that way.
        mobileNumber = getArguments().getString(EXTRA_MOBILE);
        token = getArguments().getString(EXTRA_TOKEN);
        remainingSmsCount = getArguments().getInt("remainingSmsCount", 0);
        leftTextView = (TextView) view.findViewById(R.id.left_tv);

        isResetPassword = getArguments().getBoolean("isResetPassword", false);
        isThirdMethod   = getArguments().getBoolean("isThirdMethod", false);

        TextView title2 = (TextView) view.findViewById(R.id.title2);
        ColorTextBuilder builder;
        // The title is the verify text with the dialing code and number, or just the address for
        // e-mail, followed by two spaces and a clickable change link in #1b1e25.
        if(isEmail) {
            builder = new ColorTextBuilder(getString(R.string.enter_it_blow_to_verify_email, mobileNumber));
        } else {
            builder = new ColorTextBuilder(getString(R.string.enter_it_blow_to_verify_number, CountryManager.getDialingCode(), mobileNumber));
        }
        builder.appendText("  ");
        builder.appendClickable(getString(isEmail ? R.string.change_email : R.string.change_number),
                        Color.parseColor("#1b1e25"), new ColorTextBuilder.ColorSpanListener() {
                    @Override
                    public void onClick() {
                        // E-mail and password-reset flows go back one step. Phone registration
                        // instead clears the whole back stack and puts a fresh EnterMobileFragment
                        // in android.R.id.content.
                        if(isEmail) {
                            getActivity().onBackPressed();
                        } else {
                            NewsUtils.hideKeyboard(smsInputView);
                            if(isResetPassword) {
                                getActivity().onBackPressed();
                            } else {
                                // The flag is true only during the pop, so the popped fragments
                                // leave with R.anim.gone. It is reset before the replace so that
                                // later transitions animate normally.
                                skipEnterAnimation = true;
                                getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                skipEnterAnimation = false;
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction().replace(android.R.id.content, new EnterMobileFragment())
                                        .commitAllowingStateLoss();
                            }
                        }
                    }
                });
        // Without LinkMovementMethod the clickable span would not receive taps.
        title2.setMovementMethod(LinkMovementMethod.getInstance());
        title2.setText(builder);
        smsInputView = (SmsInputView) view.findViewById(R.id.sms);
        smsInputView.setInputListener(this);

        // Reg_3 is logged only on the plain registration path.
        if (!isResetPassword && !isThirdMethod) {
            FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_3", null);
        }

        callButton = (ProgressButtonNew) view.findViewById(R.id.call);
        callButton.setOnClickListener(this);
        // Shown when the server offers a voice call (SetPasswordFragment's "show_call").
        callButton.setVisibility(getArguments() != null && getArguments().getBoolean("show_call") ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard tied to the code input as the fragment is destroyed.
        NewsUtils.hideKeyboard(smsInputView);
    }

    public static void openErrorDialog(VerifySmsFragment fragment, String message, DialogInterface.OnClickListener listener) {
        fragment.showErrorDialog(message, listener);
    }

    public static void startSendSms(VerifySmsFragment fragment, String mobile, String token, String targetNumber, String message) {
        fragment.openSendSms(mobile, token, targetNumber, message);
    }

    /**
     * Non-cancelable, so neither back nor an outside touch dismisses it, and OK, which presses
     * back on the given activity, is the only way out. An empty message falls back to
     * default_over_limit_desc.
     */
    public final void showOverLimitDialog(final Activity activity, String overLimit) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(
                TextUtils.isEmpty(overLimit) ? getString(R.string.default_over_limit_desc) : overLimit)
                .setCancelable(false).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.onBackPressed();
                            }
                        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Both buttons get listeners built from the same arguments, and what each does is defined in
     * its listener class; outside touches do not dismiss the dialog.
     */
    public static void showSendSmsConfirm(VerifySmsFragment fragment, String rawMobile, String token,
                                          String targetNumber, String message, String confirmMsg) {
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).setMessage(confirmMsg)
                .setPositiveButton(R.string.send_sms, new ResendSmsClickListener(fragment, rawMobile, token, targetNumber, message))
                .setNegativeButton(R.string.cancel, new VerifySmsConfirmListener(fragment, rawMobile, token, targetNumber, message))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Does nothing when detached. It pops the most recent back-stack entry with skipEnterAnimation
     * set, so that entry leaves via R.anim.gone. It then adds SendSmsFragment as a new back-stack
     * entry with custom animations.
     */
    public final void openSendSms(String mobile, String token, String targetNumber, String message) {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }
        Fragment fragment = new SendSmsFragment();

        // Uses the same mobile and token keys this fragment reads, plus targetNumber, message and
        // isResetPassword; targetNumber and message may be null, as the "ke" path passes.
        Bundle bundle = BundleUtils.bundleOf(EXTRA_MOBILE, mobile, EXTRA_TOKEN, token);
        bundle.putString("targetNumber", targetNumber);
        bundle.putString("message", message);
        bundle.putBoolean("isResetPassword", isResetPassword);
        fragment.setArguments(bundle);

        skipEnterAnimation = true;
        activity.getSupportFragmentManager().popBackStackImmediate();
        skipEnterAnimation = false;
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.hold, R.anim.gone, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * A null or empty message becomes R.string.wrong when the device reports a connection and
     * R.string.no_connectivity otherwise. The fragment must be attached, since getContext and
     * getString are used, and a null listener still lets OK dismiss the dialog.
     */
    public final void showErrorDialog(String message, DialogInterface.OnClickListener listener) {
        if(TextUtils.isEmpty(message)) {
            message = getString(NewsUtils.isNetworkConnected(BaseApplication.instance) ? R.string.wrong : R.string.no_connectivity);
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message).setPositiveButton(R.string.ok, listener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
