/*
 * Collects a password during sign-up, checks its length, and sends the mobile number from the
 * arguments together with Md5Util.stringMd5 of the password to the sign-up endpoint, leaving the
 * reply to SetPasswordCallback. The submit button starts disabled and onTextChanged enables it
 * whenever the field is non-empty, unless a request is loading. Both the button and the keyboard's
 * done action end in signUp. A consent line with two clickable spans opens the terms and privacy
 * pages on ServiceFactory.host, and openVerifySmsFragment moves on to the SMS verification page.
 */
package com.fentedex.news.auth.account;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.BaseApplication;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.rx.Md5Util;
import app.rx.NetworkMonitor;
import app.account.verify.SetPasswordCallback;
import app.telephony.signal.ColorTextBuilder;
import app.push.notify.NewsUtils;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

/**
 * Registers itself as the click listener, the editor-action listener and the text watcher for its
 * own views.
 */
public class SetPasswordFragment extends NewsBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    public PasswordEditText passwordEditText;
    public ProgressButtonNew submitButton;

    {
        // An instance initializer runs on every construction, including recreation by the
        // framework. So this set_password sign-up event is logged once per instance, not once per
        // view creation.
        Bundle bundle = new Bundle();
        bundle.putString("step", "set_password");
        bundle.putString("device_id", AppUtils.getCachedId());
        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_set_password, container, false);
        layout.findViewById(R.id.back).setOnClickListener(this);
        layout.findViewById(R.id.close).setOnClickListener(this);
        submitButton = layout.findViewById(R.id.sign_up);
        // Starts disabled because the field starts empty; onTextChanged enables it.
        submitButton.setEnabled(false);
        submitButton.setText(R.string.next);
        submitButton.setLoadingText("");
        submitButton.setOnClickListener(this);
        layout.findViewById(R.id.back).setOnClickListener(this);
        // The layout root is also a click target; a click whose view id is fragment_root hides the
        // keyboard.
        layout.setOnClickListener(this);
        passwordEditText = layout.findViewById(R.id.password_edit_text);
        TextView error = layout.findViewById(R.id.error);
        passwordEditText.setErrorView(error);
        passwordEditText.setOnEditorActionListener(this);
        passwordEditText.passwordInput.addTextChangedListener(this);
        passwordEditText.requestFocus();
        // Focuses the field and toggles the soft keyboard so the user can type at once.
        NewsUtils.toggleKeyboard(passwordEditText);

        ColorTextBuilder builder = new ColorTextBuilder();
        builder.appendText(getString(R.string.sign_up_hint_1));
        builder.appendText("  ");
        // Builds the consent line from plain strings and two clickable spans in a fixed colour.
        // Each span opens an https page on ServiceFactory.host through the UIBusService obtained
        // from PluginUtils.
        builder.appendClickable(getString(R.string.sign_up_hint_2), Color.parseColor("#493de8"), new ColorTextBuilder.ColorSpanListener() {

            @Override
            public void onClick() {

                UIBusService uiBusService = PluginUtils.getService(UIBusService.class);
                uiBusService.openUri("https://" + ServiceFactory.host + "/maker/policy/term.html", null);
            }
        });
        builder.appendText("  ");
        builder.appendText(getString(R.string.and));
        builder.appendText("  ");
        builder.appendClickable(getString(R.string.sign_up_hint_3), Color.parseColor("#493de8"), new ColorTextBuilder.ColorSpanListener() {

            @Override
            public void onClick() {
                UIBusService uiBusService = PluginUtils.getService(UIBusService.class);
                uiBusService.openUri("https://" + ServiceFactory.host + "/maker/policy/privacy-policy.html", null);
            }
        });

        TextView terms = layout.findViewById(R.id.terms);
        terms.setText(builder);
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_2", null);
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.sign_up:

                signUp(passwordEditText.getText().toString());
                break;
            case R.id.fragment_root:
                NewsUtils.hideKeyboard(v);
                break;
            case R.id.close:

                // finish() only schedules the close, so the field still exists when the keyboard
                // is hidden after it.
                getActivity().finish();
                NewsUtils.hideKeyboard(passwordEditText);
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits. Returning false for any other action leaves it to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signUp(passwordEditText.getText().toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground, for example when the next
        // page replaces it.
        NewsUtils.hideKeyboard(passwordEditText);
    }

    /**
     * Every call logs the first event, even for an empty password, which returns with no error
     * shown. The length must be 6 to 16 characters inclusive: 5 characters sets password_error, 17
     * sets password_error2, and 6 or 16 pass.
     */
    public final void signUp(String password) {

        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_2_1", null);
        if (TextUtils.isEmpty(password)) {
            return;
        }
        boolean formatOK = true;
        if (password.length() < 6) {
            passwordEditText.setError(getString(R.string.password_error));
            formatOK = false;
        } else if (password.length() > 16) {
            passwordEditText.setError(getString(R.string.password_error2));
            formatOK = false;
        }
        if (!formatOK) {
            return;
        }
        // The mobile number comes from the arguments, so the fragment must be created with a
        // bundle carrying it.
        String mobile = getArguments().getString("mobile");

        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("Reg_2_2", null);

        // The button enters its loading state before the request is queued. While offline, no
        // request is sent and the network dialog shows instead.
        if (NetworkMonitor.getInstance().connected) {
            submitButton.setLoading(true);
            ServiceFactory.create(ApiService.class).signUp(mobile, Md5Util.stringMd5(password)).enqueue(new SetPasswordCallback(this, mobile));
        } else {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While a request is loading, the enabled state is left alone. Any edit clears the error
        // shown by signUp.
        if (!submitButton.loading) {
            boolean isEmpty = TextUtils.isEmpty(s);
            submitButton.setEnabled(!isEmpty);
        }
        passwordEditText.setError(null);
    }

    /**
     * Chooses no_connectivity when NewsUtils reports no connection and the generic wrong message
     * otherwise; outside taps do not dismiss it.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Opens VerifySmsFragment in place of the current content and adds it to the back stack.
     * Parameter names and keys differ: autoVerifySMS is stored under over_limit and activePull
     * under show_call.
     */
    public static void openVerifySmsFragment(SetPasswordFragment fragment, String mobile, String token
            , int remainingSmsCount, String autoVerifySMS, boolean activePull, String targetNumber, String message) {
        Fragment verifySmsFragment = new VerifySmsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("mobile", mobile);
        arguments.putString("token", token);
        arguments.putString("targetNumber", targetNumber);
        arguments.putString("message", message);
        arguments.putInt("remainingSmsCount", remainingSmsCount);
        arguments.putString("over_limit", autoVerifySMS);
        arguments.putBoolean("show_call", activePull);
        verifySmsFragment.setArguments(arguments);
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).
                replace(android.R.id.content, verifySmsFragment)
                .addToBackStack(null).commitAllowingStateLoss();

    }
}
