/*
 * Retrofit calls one of the two callbacks. Each first cancels and clears the shared checking
 * toast, then passes the checker either the first config entry's value or a failure.
 */
package lib.app.news.update;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the app-version config answer to its UpdateChecker, once the checking toast is gone. */
public class UpdateCallback implements Callback<BaseResponse<List<CommonConfigResponse>>> {
    public final UpdateChecker checker;

    public UpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<List<CommonConfigResponse>>> call,
                           @NonNull Response<BaseResponse<List<CommonConfigResponse>>> response) {
        cancelToast();
        BaseResponse<List<CommonConfigResponse>> body = response.body();
        // A successful HTTP answer still counts as failed when it has no body or its business code
        // is anything but 10000.
        if (!response.isSuccessful() || body == null || body.bizCode != 10000) {
            checker.onFailed();
            return;
        }
        // Only the first config entry is read. An empty or missing list passes null, which the
        // checker's parse turns into no published version.
        String value = body.data == null || body.data.isEmpty() ? null : body.data.get(0).configValue;
        checker.onConfig(value);
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<List<CommonConfigResponse>>> call, @NonNull Throwable t) {
        cancelToast();
        checker.onFailed();
    }

    private static void cancelToast() {
        if (UpdateChecker.checkingToast != null) {
            UpdateChecker.checkingToast.cancel();
            // Clearing the static field tells the next check that no toast is showing.
            UpdateChecker.checkingToast = null;
        }
    }
}
