/*
 * Lets the user pick a new password in the last step of the reset flow. Input is checked for a
 * length of 6 to 16. The MD5 hash of the password is then sent with the "token" argument to the
 * resetPassword endpoint, and ResetPasswordCallback2 handles the reply. Both the confirm button
 * and the keyboard's Done action go through resetPassword. The button stays disabled while the
 * field is empty and keeps its state while a request is loading.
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

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.Md5Util;
import app.rx.NetworkMonitor;
import app.account.verify.ResetPasswordCallback2;
import app.push.notify.NewsUtils;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.gh.R;

public class ResetPasswordFragment extends NewsBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
  public ProgressButtonNew resetButton;
  public PasswordEditText passwordEditText;

  public String mobile;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View mRootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
    mRootView.findViewById(R.id.close).setOnClickListener(this);
    resetButton = mRootView.findViewById(R.id.reset);
    resetButton.setEnabled(false);
    resetButton.setText(R.string.confirm);
    resetButton.setLoadingText("");
    resetButton.setOnClickListener(this);
    mRootView.findViewById(R.id.back).setOnClickListener(this);
    mRootView.setOnClickListener(this);
    passwordEditText = mRootView.findViewById(R.id.password_edit_text);
    passwordEditText.setErrorView(mRootView.findViewById(R.id.error));
    passwordEditText.setOnEditorActionListener(this);
    // The watcher sits on the inner passwordInput, so onTextChanged receives the raw typed text.
    passwordEditText.passwordInput.addTextChangedListener(this);
    passwordEditText.setHint(R.string.new_password);
    passwordEditText.requestFocus();
    NewsUtils.toggleKeyboard(passwordEditText);
    // The fragment must be created with arguments; a null bundle would throw here.
    mobile = getArguments().getString("mobile");

    return mRootView;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        getActivity().onBackPressed();
        break;

      case R.id.fragment_root:
        NewsUtils.hideKeyboard(view);
        break;

      case R.id.reset:
        String password = passwordEditText.getText().toString();
        resetPassword(password);
        break;

      case R.id.close:
        getActivity().finish();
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
    // While loading, edits leave the button as setLoading set it.
    if (!resetButton.loading) resetButton.setEnabled(!TextUtils.isEmpty(s));
    passwordEditText.setError(null);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done submits exactly like the reset button and returns true to consume the action; other
    // actions fall through.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      String password = passwordEditText.getText().toString();
      resetPassword(password);
      return true;
    }
    return false;
  }

  public final void showNoConnectivityDialog() {
    // The text is picked by a separate connectivity check at display time: "wrong" when a network
    // is available, "no_connectivity" otherwise.
    final Dialog dialog = new AlertDialog.Builder(getContext())
        .setMessage(NewsUtils.isNetworkConnected(BaseApplication.instance) ? R.string
            .wrong : R.string.no_connectivity)
        .setPositiveButton(R.string.ok, null)
        .create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  public final void resetPassword(String password) {
    // Empty input leaves this false with no error shown. Lengths 1 to 5 show password_error, 17
    // and over show password_error2, and 6 to 16 are accepted. For example, 5 characters shows
    // password_error, and 10 is sent.
    boolean validPassword = false;

    if (password.length() != 0) {
      if (password.length() < 6) {
        passwordEditText.setError(getString(R.string.password_error));
      } else if (password.length() > 16) {
        passwordEditText.setError(getString(R.string.password_error2));
      } else {
        validPassword = true;
      }
    }

    if (validPassword) {
      String token = getArguments().getString("token");
      if (NetworkMonitor.getInstance().connected) {
        resetButton.setLoading(true);
        // Only the MD5 hash of the password goes to the server. The button enters loading before
        // the call is enqueued.
        ServiceFactory.create(ApiService.class).resetPassword(token, Md5Util.stringMd5(password))
            .enqueue(new ResetPasswordCallback2(this));
      } else {
        showNoConnectivityDialog();
      }
    }
  }
}
