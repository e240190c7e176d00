/*
 * Reuses fragment_reset_password with a new-password hint and a confirm button. submit checks the
 * length first, then connectivity. It then sends changePassword with the "token" argument and the
 * MD5 digest of the password, and hands the reply to a ChangePasswordCallback built with this
 * fragment.
 */
package com.fentedex.news.auth.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.account.verify.ChangePasswordCallback;
import app.network.ServiceFactory;
import app.rx.Md5Util;
import app.rx.NetworkMonitor;

import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.gh.R;

/**
 * Second step of changing the password: the new password (6 to 16 characters), sent with the
 * token of the checked current password (argument "token").
 */
public class ChangePasswordFragment extends AccountFormFragment {
    public PasswordEditText passwordInput;
    public ProgressButtonNew submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reset_password, container, false);
        bindFrame(root);
        passwordInput = root.findViewById(R.id.password_edit_text);
        passwordInput.setHint(R.string.new_password);
        passwordInput.setErrorView(root.findViewById(R.id.error));
        submitButton = root.findViewById(R.id.reset);
        submitButton.setText(R.string.confirm);
        submitButton.setOnClickListener(this);
        return root;
    }

    @Override
    void submit() {
        String password = passwordInput.getText().toString();
        // Length is counted in characters. For example, 5 fails with password_error and 17 fails
        // with password_error2, while 6 and 16 both pass.
        if (password.length() < 6) {
            passwordInput.setError(getString(R.string.password_error));
        } else if (password.length() > 16) {
            passwordInput.setError(getString(R.string.password_error2));
        } else if (!NetworkMonitor.getInstance().connected) {
            showNetworkErrorDialog();
        } else {
            // There is no text watcher on this screen, so the button stays enabled. Loading is set
            // just before the request.
            submitButton.setLoading(true);
            // The password goes out as its MD5 digest. The arguments must carry "token".
            ServiceFactory.create(ApiService.class).changePassword(getArguments().getString("token"), Md5Util.stringMd5(password))
                    .enqueue(new ChangePasswordCallback(this));
        }
    }
}
