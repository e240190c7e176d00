/*
 * Handles the reply to a password change. Code 10000 shows a success toast and closes the
 * activity, 11609 flags the password field with the same-password message, and other codes show
 * the server message. Replies are ignored once the call was cancelled or the activity is gone; on
 * every other path the submit button's loading state is cleared.
 */
package app.account.verify;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.ChangePasswordFragment;
import app.push.notify.NewsUtils;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordCallback implements Callback<BaseResponse<String>> {

    public final ChangePasswordFragment fragment;

    public ChangePasswordCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
        // Unlike the other callbacks here, a cancelled call is also skipped, so cancelling leaves
        // the button state as it was.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || call.isCanceled() || fragment.isDetached()) {
            return;
        }
        fragment.submitButton.setLoading(false);
        BaseResponse<String> body = response.body();
        if (response.isSuccessful() && body != null) {
            switch (body.bizCode) {
            case 10000:
                fragment.submitButton.setLoading(false);
                NewsUtils.showToast(fragment.getActivity().getString(R.string.succeeded));
                fragment.getActivity().finish();
                return;

            case 11609:
                fragment.submitButton.setLoading(false);
                fragment.passwordInput.setError(fragment.getActivity().getString(R.string.same_passwd_error));
                return;

            default:
                fragment.submitButton.setLoading(false);
                NewsUtils.showToast(body.message);
                return;
            }
        }
        // Reached for an HTTP error status or an empty body, and shows a fixed "error" toast.
        NewsUtils.showToast("error");
        fragment.submitButton.setLoading(false);
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || call.isCanceled() || fragment.isDetached()) {
            return;
        }
        fragment.submitButton.setLoading(false);
        NewsUtils.showToast("error");
    }
}
