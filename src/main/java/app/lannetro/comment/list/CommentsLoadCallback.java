/*
 * Handles the comment-list reply for CommentsFragment. On a response it shows the content state
 * and marks every returned comment as hot, with only the first also marked first. It wraps each
 * comment in a pair keyed 982, appends the pairs to fragment.hotComments, then calls updateList. A
 * reply that is not accepted still reaches updateList, just without new entries, while a failure
 * calls CommentsFragment.notifyLoadFinished instead.
 */
package app.lannetro.comment.list;

import android.util.Pair;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsLoadCallback implements Callback<CircleBaseResponse<List<Comment>>> {
    public final CommentsFragment fragment;

    public CommentsLoadCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse<List<Comment>>> call, Response<CircleBaseResponse<List<Comment>>> response) {
        // A canceled call or detached fragment drops the reply entirely, so a late answer touches
        // no views.
        if (!call.isCanceled() && !fragment.isDetached()) {
            fragment.stateLayout.showContent();
            if (response.isSuccessful()) {
                CircleBaseResponse<List<Comment>> body = response.body();
                if (body != null && body.result == 100) {
                    // Null or empty data adds nothing; for three comments, only index 0 gets
                    // isFirst while all three get isHot.
                    if (body.data != null && body.data.size() > 0) {
                        body.data.get(0).isFirst = true;
                        for (Comment comment : body.data) {
                            comment.isHot = true;
                        }
                        List<Pair<Integer, Object>> list = new ArrayList<>();
                        for (Comment data : body.data) {
                            list.add(new Pair<Integer, Object>(982, data));
                        }
                        // Entries are appended; hotComments is not cleared here.
                        fragment.hotComments.addAll(list);
                    }
                }
            }
            fragment.updateList();
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse<List<Comment>>> call, Throwable t) {
        if (!call.isCanceled() && !fragment.isDetached()) {
            CommentsFragment.notifyLoadFinished(fragment);
        }
    }
}
