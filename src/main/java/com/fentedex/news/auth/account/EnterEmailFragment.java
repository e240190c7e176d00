/*
 * Reuses the find-account layout, hiding the dialing prefix and phone field and showing the email
 * field instead. Next stays disabled until the field has text. submit validates the address and
 * checks connectivity, then sets loading and sends checkEmail with an EmailSignUpCallback built
 * with this fragment and the address. hideLoading lets the reply path re-enable the button based
 * on the field's current text.
 */
package com.fentedex.news.auth.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.account.verify.EmailSignUpCallback;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.rx.NetworkMonitor;

import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.gh.R;

/**
 * First step of the email sign-in and sign-up: the address is checked with the server, and
 * EmailSignUpCallback goes on to the password screen or signs the new account in.
 */
public class EnterEmailFragment extends AccountFormFragment implements TextWatcher {
    public ClearEditText emailInput;
    public ProgressButtonNew loadingButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find_account, container, false);
        bindFrame(root);
        // The shared layout is laid out for a phone number. Hiding these two views and showing
        // R.id.email turns it into the email form.
        root.findViewById(R.id.prefix).setVisibility(View.GONE);
        root.findViewById(R.id.mobile).setVisibility(View.GONE);
        emailInput = root.findViewById(R.id.email);
        emailInput.setVisibility(View.VISIBLE);
        emailInput.setErrorView(root.findViewById(R.id.error));
        emailInput.addTextChangedListener(this);
        loadingButton = root.findViewById(R.id.log_in);
        loadingButton.setText(R.string.next);
        loadingButton.setEnabled(false);
        loadingButton.setOnClickListener(this);
        return root;
    }

    @Override
    void submit() {
        String email = emailInput.getText().toString();
        // An invalid address shows email_error under the field and sends nothing.
        if (!AppUtils.isValidEmail(email)) {
            emailInput.setError(getString(R.string.email_error));
        } else if (NetworkMonitor.getInstance().connected) {
            loadingButton.setLoading(true);
            ServiceFactory.create(ApiService.class).checkEmail(email).enqueue(new EmailSignUpCallback(this, email));
        } else {
            showNetworkErrorDialog();
        }
    }

    /** After a reply the button is usable again when an address is entered. */
    public void hideLoading() {
        // This method sets only the enabled state, not the loading flag. An address cleared during
        // the request leaves the button disabled.
        loadingButton.setEnabled(!TextUtils.isEmpty(emailInput.getText()));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While loading, edits leave the button's enabled state alone.
        if (!loadingButton.loading) {
            loadingButton.setEnabled(!TextUtils.isEmpty(s));
        }
        // Any edit clears the shown error.
        emailInput.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
