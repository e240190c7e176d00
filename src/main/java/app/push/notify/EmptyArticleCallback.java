/*
 * Retrofit callback that ignores both the response and any failure of an article-detail call.
 * PushCache uses it for the extra accompanying request, whose result nothing reads.
 */
package app.push.notify;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmptyArticleCallback implements Callback<BaseResponse<ListArticle>> {

    @Override
    public void onResponse(@NonNull Call<BaseResponse<ListArticle>> call,
                           @NonNull Response<BaseResponse<ListArticle>> response) {
        // ignore
    }

    /**
     * Failures are dropped without logging, so a failed accompanying request leaves no trace.
     */
    @Override
    public void onFailure(@NonNull Call<BaseResponse<ListArticle>> call, @NonNull Throwable t) {
        // ignore
    }
}
