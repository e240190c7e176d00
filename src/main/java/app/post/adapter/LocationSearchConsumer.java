package app.post.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.ViewIds;
import com.fentedex.common.data.Location;
import com.news.publication.adapter.LocationAdapter;
import com.news.publication.ui.SelectLocationActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shows the places found for the typed text, or "no matching results" when there are none. With
 * the search box emptied meanwhile, both stay hidden as LocationSearchEmptyConsumer left them.
 */
public final class LocationSearchConsumer implements Consumer<Object> {
    public final SelectLocationActivity activity;
    public final LocationAdapter adapter;

    public LocationSearchConsumer(SelectLocationActivity activity, LocationAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        List<Location> locations = (List<Location>) result;
        activity.searchLocations.clear();
        activity.searchLocations.addAll(locations);
        adapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(((EditText) activity.findCachedViewById(ViewIds.et_search)).getText())) {
            return;
        }
        activity.findCachedViewById(ViewIds.search_list).setVisibility(locations.isEmpty() ? View.GONE : View.VISIBLE);
        activity.findCachedViewById(ViewIds.no_matched_result).setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
