/*
 * Shows the result of a tribe search in SelectTribeActivity. Only a response with bizCode 10000 is
 * handled, and searchTribes is cleared first. With no results, the list is hidden and the no-match
 * message appears only if a query was typed. Otherwise the new tribes fill the list, the adapter
 * is notified and the list scrolls to the top.
 */
package app.post.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.fentedex.common.data.BaseResponse;
import com.news.publication.adapter.TribeAdapter;
import com.news.publication.ui.SelectTribeActivity;

import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.List;

public final class TribeListUpdater<T> implements Consumer {
    public final SelectTribeActivity activity;
    public final TribeAdapter adapter;

    @Override
    public void accept(Object o) {
        BaseResponse it = (BaseResponse) o;
        // Any other bizCode leaves the list and views as they were.
        if (it.bizCode == 10000) {
            // Clearing first means an empty result also leaves searchTribes empty.
            activity.searchTribes.clear();
            Collection data = (List) it.data;
            boolean noResults = data == null || data.isEmpty();
            if (noResults) {
                ((RecyclerView) activity.findCachedViewById(ViewIds.search_list)).setVisibility(View.GONE);
                CharSequence charSequence = activity.tribeQuery;
                boolean noQuery = charSequence == null || charSequence.length() == 0;
                // With no query, for example after the text was cleared, the no-match message
                // stays hidden; with "abc" and zero results it is shown.
                if (noQuery) {
                    ((TextView) activity.findCachedViewById(ViewIds.no_matched_result)).setVisibility(View.GONE);
                } else {
                    ((TextView) activity.findCachedViewById(ViewIds.no_matched_result)).setVisibility(View.VISIBLE);
                }
                return;
            }
            activity.searchTribes.addAll(data);
            // The adapter is notified after the list is refilled, and scrolling to position 0 then
            // shows the first new result.
            adapter.notifyDataSetChanged();
            ((RecyclerView) activity.findCachedViewById(ViewIds.search_list)).scrollToPosition(0);
            ((RecyclerView) activity.findCachedViewById(ViewIds.search_list)).setVisibility(View.VISIBLE);
            ((TextView) activity.findCachedViewById(ViewIds.no_matched_result)).setVisibility(View.GONE);
        }
    }

    public TribeListUpdater(SelectTribeActivity selectTribeActivity, TribeAdapter tribeAdapter) {
        this.activity = selectTribeActivity;
        this.adapter = tribeAdapter;
    }
}
