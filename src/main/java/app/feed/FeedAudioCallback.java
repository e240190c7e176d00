package app.feed;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.RelatedNewsAdapter;
import com.fentedex.news.data.ListArticle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the audio list related to an article for a row of the related news: a successful
 * answer (bizCode 10000) with its list goes to onGetData, anything else to onFailure.
 */
public class FeedAudioCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final RelatedNewsAdapter.RelatedNewsViewHolder2 holder;

    public final DataCallback callback;

    public FeedAudioCallback(RelatedNewsAdapter.RelatedNewsViewHolder2 holder, DataCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Response<BaseResponse<List<ListArticle>>> response) {
        BaseResponse<List<ListArticle>> body = response.body();
        if (response.isSuccessful() && body != null && body.bizCode == 10000 && body.data != null) {
            callback.onGetData(body.data);
        } else {
            callback.onFailure(new IllegalStateException("audio list not loaded: " + response.code()));
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Throwable t) {
        callback.onFailure(t);
    }
}
