/*
 * Builds and binds the header row of an area picker: the current city, a tap target that returns
 * to the current location, and a flow of tags for earlier locations. Both kinds of tap store the
 * chosen location in AreaPrefs, tell the AreaChangeListener whether the area changed, and send a
 * click report. Fields are set once in the constructor and read when rows are bound or tapped.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.AreaPrefs;

import com.fentedex.news.adapter.AreaSelectAdapter;
import com.fentedex.news.adapter.holder.TopViewHolder;
import com.fentedex.news.data.CurrentAndHistoryLocationModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.expandablerecycleradapter.ViewProducer;
import com.fentedex.news.offline.FlowLayout;
import com.google.gson.Gson;
import com.transsnet.news.more.gh.R;

/**
 * 当前位置
 */
public class CurrentLocationViewProducer implements ViewProducer {

    public Context context;
    public AreaSelectAdapter.AreaChangeListener listener;
    public LocationModel currentLocation;
    /**
     * One Gson instance per producer, reused to parse the stored current location on each tap.
     */
    public Gson gson;
    /**
     * Supplies the history list both to the tag adapter and to the click handler, which indexes it
     * by tag position.
     */
    public CurrentAndHistoryLocationModel locationHistory;

    public CurrentLocationViewProducer(Context context,
                                       LocationModel currentLocation,
                                       CurrentAndHistoryLocationModel locationHistory, AreaSelectAdapter.AreaChangeListener listener) {
        this.context = context;
        this.currentLocation = currentLocation;
        this.locationHistory = locationHistory;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_current_location, parent, false);
        return new TopViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Other holder types are ignored, so binding only works with holders made by
        // createViewHolder.
        if (viewHolder instanceof TopViewHolder) {
            TopViewHolder holder = (TopViewHolder) viewHolder;
            holder.locationText.setText(currentLocation.getCityDisplayName());

            // Under an Arabic locale, the arrow and location icons are swapped for right-to-left
            // versions.
            if(NewsUtils.isArabicLocale()) {
                holder.rightArrowIcon.setImageResource(R.drawable.arrow_left_back);
                holder.areaLocationIcon.setImageResource(R.drawable.near_right_to_left);
            }

            //历史位置
            LocationTagAdapter locationTagAdapter = new LocationTagAdapter(locationHistory.getHistoryLocations());
            holder.flowLayout.setAdapter(locationTagAdapter);
            holder.flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, FlowLayout parent) {
                    // The position from FlowLayout indexes the same history list given to the
                    // adapter, so the two must stay in step.
                    LocationModel locationModel = locationHistory.getHistoryLocations().get(position);
                    AreaPrefs.setLocation(locationModel);
                    // A null history entry reports no change; otherwise the listener gets true
                    // when the entry differs from the current location in AreaPrefs.
                    if (locationModel != null) {
                        if (listener != null) {
                            listener.onAreaChanged(!locationModel.equals(AreaPrefs.getCurrentLocation()));
                        }
                    } else {
                        if (listener != null) {
                            listener.onAreaChanged(false);
                        }
                    }
                    Analytics.reportNewsActionNoTime(null, "0", "button_click", "local_area_history");
                }
            });

            // 当前位置
            holder.locationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored current location JSON is parsed here. With no stored value, Gson
                    // returns null, which is still passed to setCurrentLocation and then reported
                    // as no change.
                    String locationJson = SharedPrefsHelper.getNewsPrefs().getString("current_location", null);
                    LocationModel locationModel = gson.fromJson(locationJson, LocationModel.class);
                    AreaPrefs.setCurrentLocation(locationModel);
                    AreaPrefs.applyCurrentLocation();
                    if (locationModel != null) {
                        if (listener != null) {
                            listener.onAreaChanged(!locationModel.equals(AreaPrefs.getCurrentLocation()));
                        }
                    } else {
                        if (listener != null) {
                            listener.onAreaChanged(false);
                        }
                    }
                    Analytics.reportNewsActionNoTime(null, "0", "button_click", "local_area_current_location");
                }
            });
        }
    }
}
