/*
 * Parses a region list from JSON for SelectCityOrStateActivity, saves it with AreaPrefs and shows
 * it in the adapter. Results that arrive after the activity has started finishing are dropped.
 */
package app.ui.listener;

import app.feed.ResultCallback;
import app.telephony.signal.AreaPrefs;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.RegionModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RegionCallback implements ResultCallback {
    public final SelectCityOrStateActivity activity;

    public RegionCallback(SelectCityOrStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        if (activity.isFinishing()) {
            return;
        }
        activity.regions = activity.gson.fromJson(json,
                new TypeToken<List<RegionModel>>() {
                }.getType());
        AreaPrefs.saveRegions(activity.regions);
        // A null parse result is still passed to saveRegions, but the adapter keeps its old list;
        // notifyDataSetChanged runs in both cases.
        if (activity.regions != null) {
            activity.adapter.regions.clear();
            activity.adapter.regions.addAll(activity.regions);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {

    }
}
