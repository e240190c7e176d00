/*
 * Fills the fragment's topicArticles list from an article-list response and then runs the
 * fragment's load-completion check. It uses the same early-return guards as the other comment
 * callbacks, and a transport failure shows the OopsState placeholder.
 */
package app.news.detail.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.placeholder.OopsState;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OriginalCommentsCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final OriginalCommentsFragment fragment;

    public OriginalCommentsCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        if (fragment.isDetached()) return;
        if (fragment.activity == null || fragment.activity.isFinishing()) return;
        // Call and response are accepted as null here; a null call skips only the cancellation
        // check.
        if (call != null && call.isCanceled()) return;

        if (response != null && response.isSuccessful()) {
            BaseResponse<List<ListArticle>> collectionRsp = response.body();
            // Success here is bizCode 10000, unlike the result code 100 used by the post and
            // comment responses.
            if (collectionRsp != null && collectionRsp.bizCode == 10000) {
                // Replacing rather than appending keeps the list equal to the latest successful
                // reply.
                fragment.topicArticles.clear();
                fragment.topicArticles.addAll(collectionRsp.data);
            }
        }
        OriginalCommentsFragment.checkLoadComplete(fragment);
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Throwable t) {
        if (fragment.isDetached()) return;
        if (fragment.activity == null || fragment.activity.isFinishing()) return;
        if (call.isCanceled()) return;
        fragment.stateLayout.layout.showCallback(OopsState.class);
    }

}
