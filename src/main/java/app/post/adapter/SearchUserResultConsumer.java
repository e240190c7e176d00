/*
 * Applies a user search response to the user picker. With business code 10000, the activity's
 * searchUsers list is cleared first. An empty or null result then hides the list and shows the
 * no-match hint only when the stored query in userId is non-empty. A non-empty result fills
 * searchUsers, notifies the adapter, scrolls to the top, shows the list and hides the hint. Any
 * other code leaves the list and the views unchanged.
 */
package app.post.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.adapter.UserAdapter;
import com.news.publication.ui.SelectUserActivity;

import java.util.List;

import app.ViewIds;
import io.reactivex.functions.Consumer;

public final class SearchUserResultConsumer<T> implements Consumer {
    public final SelectUserActivity activity;

    public final UserAdapter adapter;

    /**
     * The adapter is passed in and is notified after searchUsers changes.
     */
    public SearchUserResultConsumer(SelectUserActivity selectUserActivity, UserAdapter userAdapter) {
        this.activity = selectUserActivity;
        this.adapter = userAdapter;
    }

    @Override
    public final void accept(Object baseResponse) {
        RecyclerView recyclerView;
        BaseResponse baseResponse2 = (BaseResponse) baseResponse;
        if (baseResponse2.bizCode == 10000) {
            // Clearing happens before the empty check, so an empty result also removes earlier
            // matches from the shared list.
            this.activity.searchUsers.clear();
            List list = (List) baseResponse2.data;
            if (list == null || list.isEmpty()) {
                recyclerView = (RecyclerView) this.activity.findCachedViewById(ViewIds.search_list);
                recyclerView.setVisibility(View.GONE);
                // The "no match" hint only shows for a non-empty query
                CharSequence charSequence = this.activity.userId;
                if (charSequence == null || charSequence.length() == 0) {
                    TextView textView = (TextView) this.activity.findCachedViewById(ViewIds.no_matched_result);
                    textView.setVisibility(View.GONE);
                    return;
                }
                TextView textView2 = (TextView) this.activity.findCachedViewById(ViewIds.no_matched_result);
                textView2.setVisibility(View.VISIBLE);
                return;
            }
            // After this bulk add, the whole data set is signalled as changed rather than as
            // individual inserts.
            this.activity.searchUsers.addAll(list);
            this.adapter.notifyDataSetChanged();
            ((RecyclerView) this.activity.findCachedViewById(ViewIds.search_list)).scrollToPosition(0);
            recyclerView = (RecyclerView) this.activity.findCachedViewById(ViewIds.search_list);
            recyclerView.setVisibility(View.VISIBLE);
            TextView textView3 = (TextView) this.activity.findCachedViewById(ViewIds.no_matched_result);
            textView3.setVisibility(View.GONE);
        }
    }
}
