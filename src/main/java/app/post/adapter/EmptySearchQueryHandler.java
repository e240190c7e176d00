/*
 * Handles each search text on the hashtag screen. An empty string clears the activity's
 * searchResults and hides the search list, and any non-empty text does nothing here.
 */
package app.post.adapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.ui.SelectHashtagActivity;

import app.ViewIds;
import io.reactivex.functions.Consumer;

public final class EmptySearchQueryHandler<T> implements Consumer {
    public final SelectHashtagActivity activity;

    public EmptySearchQueryHandler(SelectHashtagActivity selectHashtagActivity) {
        this.activity = selectHashtagActivity;
    }

    @Override
    public void accept(Object obj) {
        // The text must be non-null, because length() would throw on null.
        String str = (String) obj;
        if (str.length() == 0) {
            this.activity.searchResults.clear();
            RecyclerView recyclerView = (RecyclerView) this.activity._$_findCachedViewById(ViewIds.search_list);
            // Results are cleared first so the hidden list holds nothing stale.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
