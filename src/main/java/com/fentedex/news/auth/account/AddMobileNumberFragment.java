/*
 * Reads the bind token from the arguments, shows the country dialing code, and enables Next only
 * while the number field has text and no request is running. submit validates the number and
 * checks connectivity, then sends checkMobile with an AddMobileNumberCallback built with this
 * fragment and the number. The static helpers take the fragment as a parameter. Each one clears
 * the button's loading state, then either shows an error dialog or replaces this screen with
 * VerifySmsFragment or SendSmsFragment on the back stack.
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
import androidx.fragment.app.Fragment;

import app.account.verify.AddMobileNumberCallback;
import app.country.CountryManager;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.rx.NetworkMonitor;

import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.gh.R;

/**
 * After a third-party login that has no phone yet (argument "TOKEN"): the user enters a number,
 * which is checked and then verified by SMS (or a sent SMS) to bind it to the account.
 */
public class AddMobileNumberFragment extends AccountFormFragment implements TextWatcher {
    public ClearEditText phoneInput;
    public ProgressButtonNew nextButton;
    public String bindToken;
    /**
     * This message is shown under the field when the number fails AppUtils.isValidPhoneNumber.
     */
    public int errorRes = R.string.mobile_error;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set. AuthActivity sets them by copying its intent extras when "TOKEN"
        // is present, and without arguments this line throws.
        bindToken = getArguments().getString("TOKEN");
        View root = inflater.inflate(R.layout.fragment_find_account, container, false);
        bindFrame(root);
        TextView prefix = root.findViewById(R.id.prefix);
        prefix.setText(CountryManager.getDialingCode());
        phoneInput = root.findViewById(R.id.mobile);
        phoneInput.setErrorView(root.findViewById(R.id.error));
        phoneInput.addTextChangedListener(this);
        nextButton = root.findViewById(R.id.log_in);
        nextButton.setText(R.string.next);
        // The button starts disabled. onTextChanged enables it once the field has text.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        return root;
    }

    @Override
    void submit() {
        String phone = phoneInput.getText().toString();
        if (!AppUtils.isValidPhoneNumber(phone)) {
            phoneInput.setError(getString(errorRes));
        } else if (NetworkMonitor.getInstance().connected) {
            // Loading is set before the request and is cleared by showError or by either step
            // helper.
            nextButton.setLoading(true);
            ServiceFactory.create(ApiService.class).checkMobile(phone).enqueue(new AddMobileNumberCallback(this, phone));
        } else {
            // With a valid number but no connection, showError(null) shows the fallback text, "no
            // connection" or "something went wrong", depending on the network check.
            showError(null);
        }
    }

    public void showError(String message) {
        // Loading is cleared before the dialog opens, so the button is out of its loading state
        // when the dialog is dismissed.
        nextButton.setLoading(false);
        showErrorMessage(message);
    }

    public static void showErrorDialog(AddMobileNumberFragment fragment, String message) {
        fragment.showError(message);
    }

    public static void showOverLimitDialog(AddMobileNumberFragment fragment, String message) {
        // An empty or null server message falls back to default_over_limit_desc.
        fragment.showError(TextUtils.isEmpty(message) ? fragment.getString(R.string.default_over_limit_desc) : message);
    }

    /** Opens the code screen; a null token with no sends left shows the over-limit reason there. */
    public static void openSmsCodeStep(AddMobileNumberFragment fragment, String phone, String token, int remainingSmsCount, String overLimit) {
        // Loading is cleared before navigating, so the button is idle if the user comes back to
        // this screen.
        fragment.nextButton.setLoading(false);
        Fragment next = new VerifySmsFragment();
        Bundle args = new Bundle();
        args.putString("mobile", phone);
        args.putString("token", token);
        args.putInt("remainingSmsCount", remainingSmsCount);
        args.putString("over_limit", overLimit);
        args.putBoolean("isThirdMethod", true);
        next.setArguments(args);
        open(fragment, next);
    }

    /** The number must be verified by sending an SMS with the given text to the given number. */
    public static void showSendSmsConfirm(AddMobileNumberFragment fragment, String phone, String token, String targetNumber, String message) {
        fragment.nextButton.setLoading(false);
        Fragment next = new SendSmsFragment();
        Bundle args = new Bundle();
        args.putString("mobile", phone);
        args.putString("token", token);
        args.putString("targetNumber", targetNumber);
        args.putString("message", message);
        args.putBoolean("isThirdMethod", true);
        next.setArguments(args);
        open(fragment, next);
    }

    /**
     * The next screen slides in from the right, and on back it slides out to the right.
     * addToBackStack lets back return to the sender. commitAllowingStateLoss lets a reply that
     * arrives after the state is saved still commit, though that transaction may be lost on
     * restore.
     */
    static void open(Fragment from, Fragment next) {
        from.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, next)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While a request runs, typing does not change the enabled state of the loading button.
        if (!nextButton.loading) {
            nextButton.setEnabled(!TextUtils.isEmpty(s));
        }
        // Any edit clears the error shown under the field.
        phoneInput.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
