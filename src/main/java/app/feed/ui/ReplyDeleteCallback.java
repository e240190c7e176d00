/*
 * Handles the answer to a reply-delete request. A successful HTTP response with bizCode 10000
 * broadcasts a CommentRefreshEvent marked as a delete, shows a confirmation toast and closes the
 * dialog. Any other outcome shows a failure toast, preferring the server's message when it has
 * one.
 */
package app.feed.ui;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.base.BaseApplication;
import app.event.CommentRefreshEvent;
import app.rx.RxBus;
import app.base.common.toast.ToastUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.fragment.ReplyCommentFragment;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyDeleteCallback implements Callback<BaseResponse> {

    public final ReplyCommentFragment fragment;

    public ReplyDeleteCallback(ReplyCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
        // This check is made only here; onFailure shows its toast even when the fragment is
        // detached.
        if (fragment.isDetached()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null) {
            if (response.body().bizCode == 10000) {
                CommentRefreshEvent refreshEvent = new CommentRefreshEvent();
                refreshEvent.isDelete = true;
                // commentTime holds the moment the answer arrived, in epoch milliseconds.
                refreshEvent.commentTime = System.currentTimeMillis();
                int version = fragment.comment.replyCnt;
                refreshEvent.topicId = fragment.comment.postId;
                RxBus.Holder.INSTANCE.subject.onNext(refreshEvent);

                String text = BaseApplication.appContext.getString(R.string.comment_delete);
                ToastUtils.makeText(BaseApplication.appContext, text, Toast.LENGTH_LONG).show();
                // dismissAllowingStateLoss does not throw if the activity state has already been
                // saved, which a late response can meet.
                fragment.dismissAllowingStateLoss();
            } else {
                String text = BaseApplication.appContext.getString(R.string.delete_failed);
                // Example: a body whose message is "Not allowed" shows that text, while a null or
                // empty message shows the delete_failed string.
                String showText = !TextUtils.isEmpty(response.body().message) ? response.body().message : text;
                ToastUtils.makeText(BaseApplication.appContext, showText, Toast.LENGTH_LONG).show();
            }
        } else {
            String text = BaseApplication.appContext.getString(R.string.delete_failed);
            ToastUtils.makeText(BaseApplication.appContext, text, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        String text = BaseApplication.appContext.getString(R.string.delete_failed);
        ToastUtils.makeText(BaseApplication.appContext, text, Toast.LENGTH_LONG).show();
    }
}
