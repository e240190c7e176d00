/*
 * Builds the login form on the reset-password layout and offers three ways on: password login,
 * Facebook login and the forgot-password screen. Both logins reply through PasswordLoginCallback,
 * and the static showLoginError and loginWithFacebookToken take the fragment as a parameter. The
 * Facebook result returns through onActivityResult, which must hand it to callbackManager before
 * the callback registered on the tap can run.
 */
package com.fentedex.news.auth.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.verify.FacebookLoginCallback;
import app.account.verify.PasswordLoginCallback;
import app.network.ServiceFactory;
import app.rx.Md5Util;
import app.rx.NetworkMonitor;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.gh.R;

import java.util.Arrays;

/**
 * Password login of a registered phone number or email (arguments "mobile" and "is_email"), with
 * a way to the forgot-password screen.
 */
public class EnterPasswordFragment extends AccountFormFragment {
    public PasswordEditText passwordInput;
    public ProgressButtonNew loadingButton;
    public String mobile;
    public boolean isEmail;
    /**
     * A single manager per fragment, so that the callback registered on a tap and the later
     * activity result meet in the same place.
     */
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set before the view is built; "mobile" holds a phone number or an
        // email, as "is_email" says.
        mobile = getArguments().getString("mobile");
        isEmail = getArguments().getBoolean("is_email", false);
        View root = inflater.inflate(R.layout.fragment_reset_password, container, false);
        bindFrame(root);
        passwordInput = root.findViewById(R.id.password_edit_text);
        passwordInput.setHint(R.string.password_hint);
        passwordInput.setErrorView(root.findViewById(R.id.error));
        loadingButton = root.findViewById(R.id.reset);
        loadingButton.setText(R.string.log_in);
        loadingButton.setOnClickListener(this);
        ProgressButtonNew forgot = root.findViewById(R.id.forgot_password);
        forgot.setText(R.string.forgot_password);
        forgot.setVisibility(View.VISIBLE);
        forgot.setOnClickListener(this);
        View facebook = root.findViewById(R.id.img_login_facebook);
        facebook.setVisibility(View.VISIBLE);
        facebook.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgot_password) {
            // Passes the same value on, but the email flag goes under the key "email", not
            // "is_email".
            Fragment findAccount = new FindAccountFragment();
            Bundle args = new Bundle();
            args.putString("mobile", mobile);
            args.putBoolean("email", isEmail);
            findAccount.setArguments(args);
            // Replaces the whole activity content and joins the back stack, so Back returns here;
            // commitAllowingStateLoss still commits after state is saved, at the risk of losing
            // the change on restore.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(android.R.id.content, findAccount)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else if (v.getId() == R.id.img_login_facebook) {
            // FacebookLoginCallback logs in with the token the Facebook screen hands back, or stops the spinner
            loadingButton.setLoading(true);
            // Registers a fresh callback on each tap, then opens Facebook's login asking only for
            // public_profile.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook SDK never delivers a result to the registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    void submit() {
        String password = passwordInput.getText().toString();
        // An empty password does nothing and shows no error.
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (!NetworkMonitor.getInstance().connected) {
            showNetworkErrorDialog();
            return;
        }
        loadingButton.setLoading(true);
        // Uses the common module's ApiService, not the news one used for Facebook, and sends only
        // the MD5 hash of the password.
        ServiceFactory.create(com.fentedex.common.network.ApiService.class).login(mobile, Md5Util.stringMd5(password))
                .enqueue(new PasswordLoginCallback(this));
    }

    public static void showLoginError(EnterPasswordFragment fragment) {
        // Stops the spinner first, then shows a general login-failed message under the password
        // field.
        fragment.loadingButton.setLoading(false);
        fragment.passwordInput.setError(fragment.getString(R.string.login_failed));
    }

    /** Logs in with a Facebook access token; the reply is handled like a password login. */
    public static void loginWithFacebookToken(EnterPasswordFragment fragment, String token) {
        fragment.loadingButton.setLoading(true);
        // The provider name "facebook" is sent with the token, and unlike submit() there is no
        // connectivity check here.
        ServiceFactory.create(ApiService.class).loginWithFacebook("facebook", token).enqueue(new PasswordLoginCallback(fragment));
    }
}
