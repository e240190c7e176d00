/*
 * Retrofit callback for a request made from EnterOldPasswordFragment whose success reply carries a
 * token for ChangePasswordFragment. Replies are dropped when the screen has gone or the call was
 * cancelled. Otherwise the fragment's pendingChangeCall is cleared, and the result leads to the
 * change-password screen, an inline error on the old-password field, or a plain "error" toast.
 */
package app.account.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.ChangePasswordFragment;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChangeCallback implements Callback<BaseResponse<JsonObject>> {
    public final EnterOldPasswordFragment fragment;

    public PasswordChangeCallback(EnterOldPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        // A cancelled call returns without touching pendingChangeCall or the loading button.
        if (activity != null && !activity.isFinishing() && !fragment.isDetached() && !call.isCanceled()) {
            fragment.pendingChangeCall = null;
            fragment.loadingButton.setLoading(false);
            NewsUtils.showToast("error");
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached() || call.isCanceled()) {
            return;
        }
        // This is cleared only after the cancel and lifecycle checks, so a reply for a cancelled
        // call never resets it.
        fragment.pendingChangeCall = null;
        final BaseResponse<JsonObject> body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.bizCode == 10000) {
                if (body.data != null) {
                    fragment.loadingButton.setLoading(false);
                    // The token from data is handed to ChangePasswordFragment under "token", and
                    // the screen is pushed onto the back stack so Back returns here.
                    String token = AppUtils.getJsonString(body.data, "token");
                    Fragment changePasswordFragment = new ChangePasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    changePasswordFragment.setArguments(bundle);
                    fragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                            .replace(android.R.id.content, changePasswordFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            } else {
                // Any bizCode other than 10000 puts the server message on the old-password field
                // as its error.
                fragment.oldPasswordInput.setError(body.message);
                fragment.loadingButton.setLoading(false);
            }
        } else {
            fragment.loadingButton.setLoading(false);
            NewsUtils.showToast("error");
        }
    }
}
