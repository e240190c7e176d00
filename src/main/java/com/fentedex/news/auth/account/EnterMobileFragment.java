/*
 * Shows the country dialing code before the phone field and enables Next only while the field has
 * text and no request is running. submit validates the number and checks connectivity, then sends
 * checkMobile with a MobileSignUpCallback built with this fragment and the number. The steps match
 * the bind-phone screen, except that offline it goes straight to the network error dialog.
 */
package com.fentedex.news.auth.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.verify.MobileSignUpCallback;
import app.country.CountryManager;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.rx.NetworkMonitor;

import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.gh.R;

/**
 * First step of the phone sign-in and sign-up: the number is checked with the server, and
 * MobileSignUpCallback goes on to the password or set-password screen.
 */
public class EnterMobileFragment extends AccountFormFragment implements TextWatcher {
    public ClearEditText mobileInput;
    public ProgressButtonNew submitButton;
    /**
     * This message is shown under the field when the number fails AppUtils.isValidPhoneNumber.
     */
    public int errorMessageRes = R.string.mobile_error;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find_account, container, false);
        bindFrame(root);
        TextView prefix = root.findViewById(R.id.prefix);
        // The prefix label shows CountryManager's dialing code. The validity check below runs on
        // the field text alone.
        prefix.setText(CountryManager.getDialingCode());
        mobileInput = root.findViewById(R.id.mobile);
        mobileInput.setErrorView(root.findViewById(R.id.error));
        mobileInput.addTextChangedListener(this);
        submitButton = root.findViewById(R.id.log_in);
        submitButton.setText(R.string.next);
        // The button starts disabled. onTextChanged enables it once the field has text.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        return root;
    }

    @Override
    void submit() {
        String mobile = mobileInput.getText().toString();
        // An invalid number shows errorMessageRes under the field and sends nothing.
        if (!AppUtils.isValidPhoneNumber(mobile)) {
            mobileInput.setError(getString(errorMessageRes));
        } else if (NetworkMonitor.getInstance().connected) {
            // Loading is set before the request. From then on, onTextChanged leaves the button's
            // enabled state alone.
            submitButton.setLoading(true);
            ServiceFactory.create(ApiService.class).checkMobile(mobile).enqueue(new MobileSignUpCallback(this, mobile));
        } else {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While loading, edits do not re-enable or disable the button.
        if (!submitButton.loading) {
            submitButton.setEnabled(!TextUtils.isEmpty(s));
        }
        // Any edit clears the shown error.
        mobileInput.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
