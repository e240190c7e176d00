/*
 * Reacts to search text changes by hiding both the results list and the no-match message when the
 * text is empty or null, so a cleared search box shows neither. Non-empty text leaves both views
 * as they are, for the search results to update.
 */
package app.post.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.news.publication.ui.SelectLocationActivity;

import io.reactivex.functions.Consumer;

public final class LocationSearchEmptyConsumer<T> implements Consumer {
    public final SelectLocationActivity activity;

    @Override
    public void accept(Object o) {
        if (TextUtils.isEmpty((String) o)) {
            ((RecyclerView) activity.findCachedViewById(ViewIds.search_list)).setVisibility(View.GONE);
            ((TextView) activity.findCachedViewById(ViewIds.no_matched_result)).setVisibility(View.GONE);
        }
    }

    public LocationSearchEmptyConsumer(SelectLocationActivity selectLocationActivity) {
        this.activity = selectLocationActivity;
    }
}
