/*
 * Loads a post's comments into the fragment's comments list when a post-info request returns, then
 * asks the fragment to check whether loading is complete. Both callbacks first return silently
 * when the fragment is detached, its activity is missing or finishing, or the call was canceled.
 * In those cases neither the completion check nor the error placeholder runs. A failed call shows
 * the OopsState placeholder.
 */
package app.news.detail.comments;

import androidx.annotation.NonNull;

import app.ui.placeholder.OopsState;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.Post;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchPostCallback implements Callback<MatchPostInfoResponse> {
    public final OriginalCommentsFragment fragment;

    public MatchPostCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        if (fragment.isDetached()) return;
        if (fragment.activity == null || fragment.activity.isFinishing()) return;
        if (call.isCanceled()) return;

        if (response.isSuccessful()) {
            MatchPostInfoResponse body = response.body();
            if (body != null && body.result == 100) {
                Post post = body.post;
                if (post != null) {
                    List<Comment> comments = post.comments;
                    // The list is cleared whenever a post arrives, so a post with no comments
                    // empties it; without a post the old comments remain.
                    fragment.comments.clear();

                    if (comments != null && comments.size() > 0) {
                        // Only the first comment is flagged as first, while every entry is wrapped
                        // with position 1.
                        comments.get(0).isFirst = true;

                        for (Comment comment : comments) {
                            IndexedValue<Comment> indexedValue = new IndexedValue<>();
                            indexedValue.position = 1;
                            indexedValue.value = comment;
                            fragment.comments.add(indexedValue);
                        }
                    }
                }
            }
        }

        OriginalCommentsFragment.checkLoadComplete(fragment);
    }

    @Override
    public void onFailure(@NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
        if (fragment.isDetached()) return;
        if (fragment.activity == null || fragment.activity.isFinishing()) return;
        if (call.isCanceled()) return;
        fragment.stateLayout.layout.showCallback(OopsState.class);

    }
}
