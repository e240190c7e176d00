/*
 * Handles the post-info reply for CommentsFragment. When a post is present it posts a
 * CommentNumEvent with the comment count on RxBus. When the result is also 100 it records
 * totalCount and appends the post's comments to fragment.allComments as pairs keyed 982, followed
 * by one MatchPostItem keyed 983 if there is at least one comment. updateList runs after every
 * reply that passes the context and cancel check, and a failure switches the state layout to
 * OopsState.
 */
package app.lannetro.comment.list;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.newsdetail.callback.MatchPostItem;
import app.rx.RxBus;
import app.event.CommentNumEvent;
import app.ui.placeholder.OopsState;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentsCallback implements Callback<MatchPostInfoResponse> {

    public final CommentsFragment fragment;

    public PostCommentsCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        // A null context means the fragment is not attached, so the reply is dropped.
        if (fragment.getContext() != null && !call.isCanceled()) {
            fragment.stateLayout.showContent();
            if (response.isSuccessful()) {
                MatchPostInfoResponse value = response.body();
                if (value != null && value.post != null) {
                    // Only a null or empty count falls back to 0; any other non-numeric text makes
                    // parseInt throw NumberFormatException.
                    int commentNumber = TextUtils.isEmpty(value.post.commentCount) ? 0 : Integer.parseInt(value.post.commentCount);
                    CommentNumEvent event = new CommentNumEvent(fragment.postId, commentNumber);
                    event.response = value;
                    // This event is sent whenever a post is present, whatever the result code, and
                    // it carries the whole response.
                    RxBus.Holder.INSTANCE.subject.onNext(event);
                }
                // Only a result of 100 changes totalCount and allComments.
                if (value != null && value.result == 100 && value.post != null) {
                    if (TextUtils.isEmpty(value.post.commentCount)) {
                        fragment.totalCount = 0;
                    } else {
                        fragment.totalCount = Integer.parseInt(value.post.commentCount);
                    }
                    List<Comment> commentList = value.post.comments;
                    List<Pair<Integer, Object>> list = new ArrayList<>();
                    for (Comment comment : commentList) {
                        list.add(new Pair<Integer, Object>(982, comment));
                    }
                    if (commentList.size() > 0) {
                        // The flag is set on the Comment object that the first pair also holds, so
                        // it shows up in allComments.
                        commentList.get(0).isFirst = true;
                        MatchPostItem matchPostItem = new MatchPostItem();
                        // liked is true for 20 or more comments, so 20 gives true and 19 gives
                        // false; matchId takes the id of the last comment in the list.
                        matchPostItem.liked = list.size() >= 20;
                        matchPostItem.matchId = ((Comment) (list.get(list.size() - 1).second)).commentId;
                        matchPostItem.call = null;
                        list.add(new Pair<Integer, Object>(983, matchPostItem));
                    }
                    // Appends to the existing entries without clearing allComments.
                    fragment.allComments.addAll(list);
                }
            }
            fragment.updateList();
        }
    }

    @Override
    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
        if (fragment.getContext() != null) {
            // Unlike onResponse, this does not check for cancellation, so a canceled call still
            // shows OopsState while a context exists.
            fragment.stateLayout.stateView.showState(OopsState.class);
        }
    }
}
