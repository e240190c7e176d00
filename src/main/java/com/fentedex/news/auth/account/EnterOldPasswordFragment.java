/*
 * Builds the old-password step on the shared reset-password layout and runs two separate network
 * requests, each held in its own Call field: the password check started by submit() and the
 * reset-code request started by the forgot-password button. While a field is non-null, a repeat
 * tap on its button does nothing. onDestroy cancels both calls. handleVerifyResult turns a code
 * reply's values into arguments for VerifySmsFragment.
 */
package com.fentedex.news.auth.account;

import android.accounts.Account;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.AccountHelper;
import app.account.verify.PasswordChangeCallback;
import app.account.verify.ResetPasswordCallback;
import app.network.ServiceFactory;
import app.rx.Md5Util;
import app.rx.NetworkMonitor;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;

/**
 * First step of changing the password: the current password is checked (then
 * ChangePasswordFragment takes the new one). "Forgot password" sends a reset code to the
 * account's phone instead.
 */
public class EnterOldPasswordFragment extends AccountFormFragment {
    public PasswordEditText oldPasswordInput;
    /** Checks the current password. */
    public ProgressButtonNew loadingButton;
    /** Asks for a reset code. */
    public ProgressButtonNew submitButton;
    /**
     * Outstanding old-password check; while it is non-null, submit() returns without sending
     * again.
     */
    public Call<BaseResponse<JsonObject>> pendingChangeCall;
    /**
     * Outstanding reset-code request; while it is non-null, forgot-password taps are ignored.
     */
    public Call<BaseResponse<JsonObject>> pendingCall;
    /**
     * The signed-in account's name, used as the phone number the reset code goes to; null when
     * there is no account.
     */
    public String mobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Account account = AccountHelper.getInstance().getAccount();
        mobile = account == null ? null : account.name;
        // The layout is shared with EnterPasswordFragment; the hint, button texts and visibility
        // set below make it the old-password step.
        View root = inflater.inflate(R.layout.fragment_reset_password, container, false);
        bindFrame(root);
        oldPasswordInput = root.findViewById(R.id.password_edit_text);
        oldPasswordInput.setHint(R.string.old_password);
        oldPasswordInput.setErrorView(root.findViewById(R.id.error));
        loadingButton = root.findViewById(R.id.reset);
        loadingButton.setText(R.string.next);
        loadingButton.setOnClickListener(this);
        submitButton = root.findViewById(R.id.forgot_password);
        submitButton.setText(R.string.forgot_password);
        // Without a number there is nowhere to send a code, so the forgot-password button is
        // hidden.
        submitButton.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        submitButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a late reply from reaching callbacks that hold this destroyed fragment.
        if (pendingChangeCall != null) {
            pendingChangeCall.cancel();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password button is handled here; every other click goes to the base
        // form.
        if (v.getId() != R.id.forgot_password) {
            super.onClick(v);
        } else if (!NetworkMonitor.getInstance().connected) {
            // When offline, the error goes through onRequestError with a null message rather than
            // the network dialog that submit() uses.
            onRequestError(null);
        } else if (pendingCall == null) {
            submitButton.setLoading(true);
            // Asks for an SMS code for the purpose "PASSWORD_RESET", sent to the account's number;
            // the third argument is passed as null.
            pendingCall = ServiceFactory.create(ApiService.class).requestSmsCode(mobile, "PASSWORD_RESET", null);
            pendingCall.enqueue(new ResetPasswordCallback(this));
        }
    }

    @Override
    void submit() {
        String password = oldPasswordInput.getText().toString();
        // An empty field or a check already under way ends the call silently, with no error shown.
        if (TextUtils.isEmpty(password) || pendingChangeCall != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().connected) {
            showNetworkErrorDialog();
            return;
        }
        loadingButton.setLoading(true);
        // Only the MD5 hash of the typed password is sent, never the text itself.
        pendingChangeCall = ServiceFactory.create(ApiService.class).checkOldPassword(Md5Util.stringMd5(password));
        pendingChangeCall.enqueue(new PasswordChangeCallback(this));
    }

    /**
     * A null message comes from the offline branch of onClick.
     */
    public void onRequestError(String message) {
        showErrorMessage(message);
    }

    /** Opens the reset-code screen; a null token with no sends left shows the over-limit reason there. */
    public static void handleVerifyResult(EnterOldPasswordFragment fragment, String mobile, String token, int remainingSmsCount, String overLimit) {
        // Takes the fragment only as the host for AddMobileNumberFragment.open; the new screen
        // gets all five values as arguments, with isResetPassword always true.
        Fragment next = new VerifySmsFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("token", token);
        args.putInt("remainingSmsCount", remainingSmsCount);
        args.putString("over_limit", overLimit);
        args.putBoolean("isResetPassword", true);
        next.setArguments(args);
        AddMobileNumberFragment.open(fragment, next);
    }
}
