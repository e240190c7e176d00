/*
 * Runs the first step of password reset, where the user enters the phone number or email address
 * of the account. The "email" argument picks which input field is shown and which endpoint is
 * called, and the "mobile" argument prefills the field. Pressing the button checks the input's
 * format and then enqueues a PASSWORD_RESET code request, handled by FindAccountCallback. The
 * static helpers take the fragment as a parameter; they show a connectivity or error dialog, or
 * push VerifySmsFragment with the account, token and SMS counters. requestCall holds the pending
 * request, and while it is set no new request is enqueued.
 */
package com.fentedex.news.auth.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.network.ServiceFactory;
import app.rx.NetworkMonitor;
import app.analytics.Analytics;
import app.account.verify.FindAccountCallback;
import app.push.notify.NewsUtils;
import app.util.BundleUtils;
import app.helper.AppUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;

public class FindAccountFragment extends NewsBaseFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Read from the "email" argument and false when there are no arguments. It picks the visible
     * field, the validator and the endpoint, and is passed on as "is_email" to the verify screen.
     */
    public boolean isEmail;

    public ProgressButtonNew logInButton;
    /**
     * Points at whichever of the email or mobile fields is shown, so every later read, error and
     * focus call uses the active one.
     */
    public ClearEditText accountEditText;

    public View backButton;
    /**
     * The pending code request. Once it is set, requestVerificationCode only shows the loading
     * state and enqueues nothing new.
     */
    public Call<BaseResponse<JsonObject>> requestCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_account, container, false);
        backButton = rootView.findViewById(R.id.back);

        // Stays null when the fragment has no arguments, so nothing is prefilled.
        String account = null;
        if (getArguments() != null) {
            account = getArguments().getString("mobile");
            isEmail = getArguments().getBoolean("email", false);
        }

        TextView prefixTextView = rootView.findViewById(R.id.prefix);
        // The dialing code is set in both modes; in email mode the prefix view is hidden just
        // below.
        prefixTextView.setText(CountryManager.getDialingCode());

        // For example, arguments {"email": true} hide the prefix and the mobile field and show the
        // email field. Without that flag the mobile field is used.
        if (isEmail) {
            prefixTextView.setVisibility(View.GONE);
            rootView.findViewById(R.id.mobile).setVisibility(View.GONE);
            accountEditText = rootView.findViewById(R.id.email);
            accountEditText.setVisibility(View.VISIBLE);
        } else {
            prefixTextView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.email).setVisibility(View.GONE);
            accountEditText = rootView.findViewById(R.id.mobile);
            accountEditText.setVisibility(View.VISIBLE);
        }
        accountEditText.setText(account);
        // The watcher is added after the prefill, so setText does not trigger onTextChanged. The
        // initial button state is computed in onActivityCreated instead.
        accountEditText.addTextChangedListener(this);
        accountEditText.setErrorView(rootView.findViewById(R.id.error));

        // Clicks on the root view are handled by the fragment_root case in onClick, which hides
        // the keyboard.
        rootView.setOnClickListener(this);
        logInButton = rootView.findViewById(R.id.log_in);
        // The button starts disabled until updateLoginButtonState sees a non-empty field.
        logInButton.setEnabled(false);
        logInButton.setText(R.string.next);
        logInButton.setLoadingText("");
        logInButton.setOnClickListener(this);

        accountEditText.requestFocus();
        NewsUtils.toggleKeyboard(accountEditText);

        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_2_3", null);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        NewsUtils.hideKeyboard(accountEditText);
    }

    /**
     * Enables the button only when the field has text. It does nothing while the button is
     * loading, so typing during a request leaves the state that setLoading set.
     */
    public final void updateLoginButtonState() {
        if (!logInButton.loading) {
            logInButton.setEnabled(!TextUtils.isEmpty(accountEditText.getText())
                    && !TextUtils.isEmpty(accountEditText.getText()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button gets a listener and becomes visible only when the back stack has an
        // entry to return to.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
        }
        // Sets the first button state from the prefilled account, for example enabled when
        // "mobile" was passed in.
        updateLoginButtonState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_root:
                NewsUtils.hideKeyboard(v);
                break;

            case R.id.back:
                getActivity().onBackPressed();
                break;

            // Empty input does nothing. Otherwise the format is checked for the current mode: a
            // valid value starts the request, and an invalid one shows an error under the field.
            case R.id.log_in: {
                String account = accountEditText.getText().toString();
                if (account.length() != 0) {
                    if (isEmail) {
                        if (AppUtils.isValidEmail(account)) {
                            requestVerificationCode(account);
                        } else {
                            accountEditText.setError(getString(R.string.email_error));
                        }
                    } else {
                        if (AppUtils.isValidPhoneNumber(account)) {
                            requestVerificationCode(account);
                        } else {
                            accountEditText.setError(getString(R.string.mobile_error));
                        }

                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-evaluates the button and clears any error left from the last attempt.
        updateLoginButtonState();
        accountEditText.setError(null);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for Done, which consumes the action without submitting.
        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    /**
     * When offline, shows the error dialog with no message, so the connectivity text is picked.
     * When online, the button is set to loading first. The call is created and enqueued only if
     * none is pending, and the SMS or email endpoint is chosen by isEmail.
     */
    public final void requestVerificationCode(String account) {
        if (NetworkMonitor.getInstance().connected) {
            logInButton.setLoading(true);
            if (requestCall == null) {
                if (isEmail) {
                    requestCall = ServiceFactory.create(
                            ApiService.class).requestEmailCode(account, "PASSWORD_RESET", null);
                } else {
                    requestCall = ServiceFactory.create(
                            ApiService.class).requestSmsCode(account, "PASSWORD_RESET", null);
                }
                requestCall.enqueue(new FindAccountCallback(this, account));
            }
        } else {
            showErrorDialog(this,null);
        }
    }

    /**
     * Uses errorMessage when it is non-empty. Otherwise it falls back to "wrong" when a network is
     * available and "no_connectivity" when not. For example, null while offline shows
     * no_connectivity.
     */
    public static void showErrorDialog(FindAccountFragment fragment,
                                       String errorMessage) {
        String message = TextUtils.isEmpty(errorMessage) ? fragment.getString(NewsUtils
                .isNetworkConnected(BaseApplication.instance) ? R.string
                .wrong : R.string.no_connectivity) : errorMessage;
        final Dialog dialog = new AlertDialog.Builder(fragment.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        // Touching outside does not dismiss the dialog; the OK button closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the arguments for VerifySmsFragment, reports the click, and swaps the screen in.
     */
    public static void openVerifySmsFragment(FindAccountFragment fragment,
                                             String account,
                                             String token,
                                             int remainSMSCount,
                                             String overLimit) {
        Fragment smsFragment = new VerifySmsFragment();
        Bundle bundle = BundleUtils.bundleOf("mobile", account,
                "token", token);
        bundle.putInt("remainingSmsCount", remainSMSCount);
        bundle.putString("over_limit", overLimit);
        // isResetPassword marks the verify screen as part of the reset flow, not sign-up.
        bundle.putBoolean("isResetPassword", true);
        bundle.putBoolean("is_email", fragment.isEmail);
        smsFragment.setArguments(bundle);
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "forget_password_page_next";
        Analytics.reportOrQueue(builder.build());
        // The fragment replaces android.R.id.content and goes on the back stack, so back returns
        // here. commitAllowingStateLoss lets the commit run even after state was saved.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, smsFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
