/*
 * Handles a load-more page of comments by appending it to the fragment's comments list and telling
 * the refresh layout how the load ended. A non-empty page refreshes the list and ends loading
 * successfully, while an empty page marks that no more data exists. A bad response or failed call
 * ends loading as unsuccessful, and network failures also show a toast for connection or timeout
 * errors. Unlike the first-load callbacks, nothing is cleared and the fragment's completion check
 * is not run.
 */
package app.news.detail.comments;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.base.BaseApplication;
import app.base.common.toast.ToastUtils;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentsCallback implements Callback<MatchPostInfoResponse> {
    public final OriginalCommentsFragment fragment;

    public PostCommentsCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        if (fragment.isDetached()) return;
        if (fragment.activity == null || fragment.activity.isFinishing()) return;
        if (call.isCanceled()) return;

        if (response.isSuccessful()) {
            MatchPostInfoResponse body = response.body();
            // These cases, and unsuccessful HTTP responses, end load-more as unsuccessful.
            if (body == null || body.result != 100 || body.post == null) {
                fragment.refreshLayout.finishLoadMore(false);
                return;
            }

            // Entries are collected first so emptiness can be tested after appending; a null
            // comment list gives an empty page.
            List<IndexedValue<Comment>> indexedValues = new ArrayList<>();
            List<Comment> comments = body.post.comments;
            if (comments != null) {
                for (Comment comment : comments) {
                    IndexedValue<Comment> indexedValue = new IndexedValue<>();
                    indexedValue.position = 1;
                    indexedValue.value = comment;
                    indexedValues.add(indexedValue);
                }
            }
            fragment.comments.addAll(indexedValues);
            // Example: a page of 3 comments grows the list by 3 and ends with success, while a
            // page of 0 stops further load-more.
            if (indexedValues.isEmpty()) {
                fragment.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                fragment.updateList();
                fragment.refreshLayout.finishLoadMore(true);
            }

        } else {
            fragment.refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onFailure(@NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
        if (fragment.isDetached()) return;
        if (fragment.activity == null || fragment.activity.isFinishing()) return;
        if (call.isCanceled()) return;

        // ConnectException and UnknownHostException share the no-connection message,
        // SocketTimeoutException gets the timeout message, and any other error shows no toast.
        if (t instanceof ConnectException) {
            ToastUtils.makeText(BaseApplication.instance, BaseApplication.instance.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
        } else if (t instanceof UnknownHostException) {
            ToastUtils.makeText(BaseApplication.instance, BaseApplication.instance.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
        } else if (t instanceof SocketTimeoutException) {
            ToastUtils.makeText(BaseApplication.instance, BaseApplication.instance.getString(R.string.time_out), Toast.LENGTH_LONG).show();
        }
        // Runs for each failure that passes the guards, so the load-more indicator ends whether or
        // not a toast was shown.
        fragment.refreshLayout.finishLoadMore(false);
    }
}
