/*
 * Consumes each search text on the user picker. TextUtils.isEmpty treats null and "" alike, so
 * either one resets the result area, and any other text leaves the views as they are.
 */
package app.post.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.news.publication.ui.SelectUserActivity;
import io.reactivex.functions.Consumer;

public final class SearchUserEmptyHandler<T> implements Consumer {
    public final SelectUserActivity activity;

    public SearchUserEmptyHandler(SelectUserActivity selectUserActivity) {
        this.activity = selectUserActivity;
    }

    @Override
    public final void accept(Object obj) {
        // An empty query hides both the result list and the "no match" hint
        if (TextUtils.isEmpty((String) obj)) {
            // Both views come from the activity's cached view lookup, so its layout must already
            // be set.
            RecyclerView recyclerView = (RecyclerView) this.activity.findCachedViewById(ViewIds.search_list);
            recyclerView.setVisibility(View.GONE);
            // Hiding the hint as well keeps a "no match" message from an earlier query off the
            // screen.
            TextView textView = (TextView) this.activity.findCachedViewById(ViewIds.no_matched_result);
            textView.setVisibility(View.GONE);
        }
    }
}
