/*
 * Pre-fills the nickname field from AccountHelper. On save it trims and checks the input, then
 * sends updateNickName through Retrofit's enqueue. pendingCall holds the live call, a new save
 * cancels the previous one, and onFailure stays quiet for cancelled calls. Failures show a toast
 * with either the server's message or the no-connectivity text, but only while the screen is not
 * finishing.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import app.core.news.event.ProfileUpdateEvent;
import app.network.ServiceFactory;
import app.rx.RxBus;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's profile name. A saved name (bizCode 10000) is stored in the account
 * and a ProfileUpdateEvent makes the profile load again; anything else keeps the screen open with
 * a message. Names shorter than 3 characters are refused before sending.
 */
public class UserInfoEditActivity extends AppCompatActivity {

    /**
     * An Activity context is required, so no new-task flag is needed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoEditActivity.class));
    }

    public EditText nicknameEdit;
    /**
     * This is the request in flight, if any, and save cancels it before sending another.
     */
    public Call<BaseResponse<String>> pendingCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        nicknameEdit = findViewById(R.id.et_nickname);
        nicknameEdit.setText(AccountHelper.getInstance().nickName);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    public void save() {
        // Trimming comes first, so "  ab  " counts as 2 characters and is refused.
        String name = nicknameEdit.getText().toString().trim();
        // For example, "Al" puts an error on the field and sends nothing, while "Ali" goes on.
        if (name.length() < 3) {
            nicknameEdit.setError(getString(R.string.nickname_too_short));
            return;
        }
        // An unchanged name just closes the screen without a request.
        if (TextUtils.equals(name, AccountHelper.getInstance().nickName)) {
            finish();
            return;
        }
        // The cancelled call then reaches onFailure with isCanceled true and is skipped there, so
        // only the latest save reports.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = ServiceFactory.create(ApiService.class).updateNickName(name);
        pendingCall.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                // Success needs all three: an HTTP 2xx status, a parsed body and bizCode 10000.
                // Anything else goes to failureMessage.
                if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    // name is the trimmed value captured when save ran.
                    AccountHelper.getInstance().setNickName(name);
                    RxBus.Holder.INSTANCE.post(new ProfileUpdateEvent());
                    finish();
                } else {
                    showFailure(failureMessage(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                // Cancellation only comes from a later save, which reports for itself.
                if (!call.isCanceled()) {
                    showFailure(getString(R.string.no_connectivity));
                }
            }
        });
    }

    private String failureMessage(Response<BaseResponse<String>> response) {
        BaseResponse<String> body = response.body();
        // A non-empty server message is shown as it is. A missing body, for example on a non-2xx
        // status, or an empty message falls back to no_connectivity.
        return body != null && !TextUtils.isEmpty(body.message) ? body.message : getString(R.string.no_connectivity);
    }

    public void showFailure(String message) {
        // After finish(), isFinishing is true, so an answer arriving as the screen closes shows no
        // toast.
        if (!isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
