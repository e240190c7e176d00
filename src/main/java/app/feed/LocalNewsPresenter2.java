/*
 * Local-news presenter built on the default feed presenter: for the local channel it puts the
 * chosen location at the head of incoming items, and for any channel it can put a one-time
 * area-change hint before it. The model's showItems callback sets areaChanged, and addCommonItem
 * reads it.
 */
package app.feed;

import android.text.TextUtils;

import app.rx.HandlerUtils;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.AreaPrefs;
import app.ui.listener.ResultCallback;

import com.fentedex.news.data.AreaChangeHintData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.LocationModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalNewsPresenter2 extends DefaultFeedPresenter<ConfigView> {
    public Gson gson = new Gson();
    public boolean areaChanged;

    public LocalNewsPresenter2(PostListView view, String channelId) {
        super(view, new LocalNewsPresenter(channelId), channelId);
        model.showItems(new ResultCallback() {
            @Override
            public void onResult(boolean isSuc) {
                areaChanged = isSuc;
            }
        });
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void localNewsEmpty() {
        view.showProgress();
        view.onRefreshComplete();
    }

    @Override
    public void addCommonItem(List<BaseData> remoteItems) {
        super.addCommonItem(remoteItems);
        if (mChannelId != null && mChannelId.equals("local") && remoteItems != null) {
            // The key joins two stored preference values with a suffix; Java concatenation turns a
            // missing value into the text null, e.g. nullnullselected_location.
            String key = SharedPrefsHelper.getNewsPrefs().getString("cn_per", null)
                    + SharedPrefsHelper.getNewsPrefs().getString("lan_per", null)
                    + "selected_location";

            String selectedLocation = SharedPrefsHelper.getNewsPrefs().getString(key, null);
            String defaultLocation = SharedPrefsHelper.getNewsPrefs().getString("local_default_location", null);
            String localLocation = SharedPrefsHelper.getNewsPrefs().getString("current_location", defaultLocation);

            // A selected location wins, then current_location, then local_default_location; if all
            // are absent the JSON is null and Gson returns null.
            String location = TextUtils.isEmpty(selectedLocation) ? localLocation : selectedLocation;

            LocationModel selectedItem = gson.fromJson(location, LocationModel.class);
            AreaPrefs.setLocation(selectedItem);
            if (selectedItem != null) {
                // An existing location item at index 0 is swapped for the fresh one rather than
                // duplicated.
                if (remoteItems.size() > 0 && remoteItems.get(0) instanceof LocationModel) {
                    remoteItems.remove(0);
                }
                remoteItems.add(0, selectedItem);
            }

            // Posted to the main thread so the adapter redraws position 0 with the new location.
            HandlerUtils.postMain(new RefreshHeaderRunnable(this));
        }
        // Runs after the location insert, so a new hint lands at index 0 ahead of the location
        // item; clearing the shared flag shows it once, and once the flag is off a hint still at
        // the head is removed.
        if (AreaPrefs.areaChangeHint && areaChanged
                && (remoteItems.size() == 0 || !(remoteItems.get(0) instanceof AreaChangeHintData))) {
            remoteItems.add(0, new AreaChangeHintData());
            AreaPrefs.areaChangeHint = false;
        } else if (!AreaPrefs.areaChangeHint && remoteItems.size() > 0
                && remoteItems.get(0) instanceof AreaChangeHintData) {
            remoteItems.remove(0);
        }

    }

    @Override
    public void addStableItem(ArrayList<BaseData> destList) {
        super.addStableItem(destList);
        destList.remove(midRefreshData);
    }


    @Override
    public void refresh() {
        view.setRefreshing(true);
        super.refresh();
    }

}
