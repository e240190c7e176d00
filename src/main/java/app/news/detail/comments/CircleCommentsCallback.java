/*
 * Handles the response for a list of hot comments and loads it into the fragment's hotComments
 * list. Each comment is wrapped in an IndexedValue with position 1 and flagged as hot, and the
 * first one is also flagged as first. After any HTTP response, successful or not, the callback
 * asks the fragment to check whether loading is complete. A transport failure shows the OopsState
 * placeholder instead.
 */
package app.news.detail.comments;

import app.ui.placeholder.OopsState;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleCommentsCallback implements Callback<CircleBaseResponse<List<Comment>>> {

    public final OriginalCommentsFragment fragment;

    public CircleCommentsCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse<List<Comment>>> call, Response<CircleBaseResponse<List<Comment>>> response) {
        if (response.isSuccessful()) {
            CircleBaseResponse<List<Comment>> body = response.body();
            // A result of 100 is the only one treated as success; any other code keeps the
            // previous hot comments.
            if (body != null && body.result == 100) {
                List<Comment> hotComments = body.data;
                if (hotComments != null && hotComments.size() > 0) {
                    // The old list is cleared only when the new data is non-empty, so an empty
                    // reply leaves earlier hot comments in place.
                    fragment.hotComments.clear();
                    hotComments


                            .get(0)
                            .isFirst = true;

                    for (Comment comment : hotComments) {
                        comment.isHot = true;
                        IndexedValue<Comment> indexedValue = new IndexedValue<>();
                        indexedValue.value = comment;
                        indexedValue.position = 1;
                        fragment.hotComments.add(indexedValue);
                    }

                }
            }
        }

        OriginalCommentsFragment.checkLoadComplete(fragment);
    }

    @Override
    public void onFailure(Call<CircleBaseResponse<List<Comment>>> call, Throwable t) {

        fragment.stateLayout.layout.showCallback(OopsState.class);
    }


}
