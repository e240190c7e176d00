/*
 * A screen for entering and saving the user's nickname. On creation it pre-fills the field from
 * the stored nickname, or else from the part before "@" for email accounts, or else from the
 * display name for third-party logins. Input has its whitespace removed and is capped at 30
 * characters. Saving, by the save button or the keyboard's Done action, requires at least 3
 * characters and keeps a single request in flight. On success it stores the name, posts a
 * NicknameEvent carrying it and finishes. The close button posts the event with a null nickname
 * instead.
 */
package com.fentedex.common.activity;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountHelper;
import app.event.NicknameEvent;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.base.common.toast.ToastUtils;
import app.core.ui.res.R;
import app.helper.AppUtils;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.detailmore.BackClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NicknameActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    public BackClearEditText nicknameEdit;
    /**
     * The request in flight. Each submit cancels the previous one before replacing it, and
     * onDestroy cancels it as well.
     */
    public Call<BaseResponse<String>> pendingCall;
    public ProgressButtonNew saveButton;
    public ApiService apiService = ServiceFactory.create(ApiService.class);

    // 去掉输入中的空白字符
    public InputFilter whitespaceFilter = new InputFilter() {
        // Returning null tells the framework to keep source as typed. Pasting "a b" (start 0, end
        // 3) builds "ab", whose length 2 differs from 3, so "ab" is inserted instead.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            if (source == null) {
                return null;
            }
            for (int i = start; i < end; i++) {
                char tempCharacter = source.charAt(i);
                if (!Character.isWhitespace(tempCharacter)) {
                    sb.append(tempCharacter);
                }
            }
            // Nothing was removed, so null is returned and the original spans are kept.
            if (sb.length() == end - start) {
                return null;
            }
            return sb.toString();
        }
    };
    /**
     * The filters run in array order, so whitespace is removed before the 30-character cap counts
     * the text.
     */
    public InputFilter[] inputFilters = new InputFilter[]{whitespaceFilter, new InputFilter.LengthFilter(30)};

    @Override
    public void onClick(View v) {
        // Closing sends no request. It posts a null nickname so subscribers can tell that no name
        // was set.
        if(v.getId() == R.id.close) {
            AppUtils.hideKeyboard(nicknameEdit);
            NicknameEvent event = new NicknameEvent();
            event.nickname = null;
            RxBus.Holder.INSTANCE.subject.onNext(event);
            finish();
        } else if(v.getId() == R.id.save) {
            submitNickname();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Any exception from locking the screen to portrait is swallowed, so the screen still
        // opens in the current orientation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (final Exception ex) {
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.nickname_dialog);
        saveButton = findViewById(R.id.save);
        saveButton.setText(R.string.nick_save);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setLoadingText(getString(R.string.saving));
        saveButton.setBackgroundDrawableResource(R.drawable.bg_join_button);

        findViewById(R.id.close).setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nicknameEdit = findViewById(R.id.set_nick_edit);
        nicknameEdit.setOnClickListener(this);
        nicknameEdit.setOnEditorActionListener(this);
        nicknameEdit.setFilters(inputFilters);
        nicknameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Set before the text listener is attached, so this call triggers no onTextChanged. The
        // later pre-fill calls do trigger it and clear the error.
        nicknameEdit.setText("");
        nicknameEdit.addTextChangedListener(this);
        TextView errorView = findViewById(R.id.hint_tv);
        nicknameEdit.setErrorView(errorView);
        nicknameEdit.requestFocus();
        AppUtils.showKeyboard(nicknameEdit);

        String nickName = AccountHelper.getInstance().nickName;

        // 昵称为空时用账号信息回填
        if (TextUtils.isEmpty(nickName)) {
            Account account = AccountHelper.getInstance().getAccount();
            if (account != null) {
                if (AppUtils.isValidEmail(account.name)) {
                    int index = account.name.indexOf("@");
                    if (index != -1 && index != 0 && index < account.name.length()) {
                        nicknameEdit.setText(account.name.substring(0, index));
                    }
                } else if (AccountHelper.getInstance().isThirdPartLogin()) {
                    nicknameEdit.setText(AccountHelper.getInstance().getDisplayName());
                }
            }
        } else {
            nicknameEdit.setText(nickName);
        }

        // Places the cursor after the pre-filled text, or at 0 when there is none. The pre-filled
        // text has already passed the filters.
        nicknameEdit.setSelection(nicknameEdit.getText() == null ? 0 : nicknameEdit.getText().length());

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Submits and hides the keyboard. Returning true consumes Done so the editor does not
            // handle it further.
            submitNickname();
            AppUtils.hideKeyboard(nicknameEdit);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error left by the previous save attempt.
        nicknameEdit.setError("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The empty body keeps the back key from closing the screen. Only close or a successful save
     * finish it here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        if (pendingCall != null) {
            // A cancelled call reaches onFailure with isCanceled true and returns early, so it
            // never touches this activity's views.
            pendingCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Validates the text locally before any network call. An empty field shows a toast, and text
     * shorter than 3 sets the field error. Only then is the request sent.
     */
    public final void submitNickname() {
        CharSequence nickName = nicknameEdit.getText();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.makeText(this, getString(R.string.pls_enter_nickname), Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtils.hideKeyboard(nicknameEdit);

        // "ab" (length 2) stops here with nickname_too_short. "abc" goes on to the request.
        if (nickName.length() < 3) {
            nicknameEdit.setError(getString(R.string.nickname_too_short));
            return;
        }

        final String finalName = nickName.toString();
        if (!TextUtils.isEmpty(finalName)) {
            saveButton.setLoading(true);
            // Cancelling first means only the newest request can change the button or the field.
            if (pendingCall != null) {
                pendingCall.cancel();
            }
            pendingCall = apiService.updateNickName(finalName);
            pendingCall.enqueue(new Callback<BaseResponse<String>>() {
                @Override
                public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                    // Calls cancelled by a resubmit or by onDestroy leave the loading state to the
                    // newer call.
                    if (call.isCanceled()) {
                        return;
                    }
                    saveButton.setLoading(false);
                    // Unless the activity is finishing, failures show a non-cancelable dialog with
                    // the no_connectivity text and an OK button.
                    if (!isFinishing()) {
                        String message = null;
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.no_connectivity);
                        }
                        new AlertDialog.Builder(NicknameActivity.this)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                    // The loading state is cleared before the result is inspected, for every
                    // outcome that reaches here.
                    saveButton.setLoading(false);
                    if (response.isSuccessful() && response.body() != null) {
                        // bizCode 10000 takes the success path and 11011 marks the name as taken.
                        // Any other code shows the server's message, or save_error when that
                        // message is empty.
                        switch (response.body().bizCode) {
                            case 10000:
                                // The name is stored in AccountHelper before the event is posted
                                // and the screen finishes.
                                AccountHelper.getInstance().setNickName(finalName);
                                ToastUtils.makeText(NicknameActivity.this, getString(R.string.nickname_saved), Toast.LENGTH_SHORT).show();
                                NicknameEvent nicknameEvent = new NicknameEvent();
                                nicknameEvent.nickname = finalName;
                                RxBus.Holder.INSTANCE.subject.onNext(nicknameEvent);
                                finish();
                                break;
                            case 11011:
                                nicknameEdit.setError(getString(R.string.nickname_was_taken));
                                break;
                            default:
                                String message = response.body().message;
                                if (TextUtils.isEmpty(message)) {
                                    message = getString(R.string.save_error);
                                }
                                nicknameEdit.setError(message);
                        }
                    } else {
                        // A non-2xx status or an empty body gives the generic save_error.
                        nicknameEdit.setError(getString(R.string.save_error));
                    }
                }
            });
        } else {
            ToastUtils.makeText(this, getString(R.string.pls_enter_nickname), Toast.LENGTH_SHORT).show();
        }
    }

}
