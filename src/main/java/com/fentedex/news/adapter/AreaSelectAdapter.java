/*
 * Backs an expandable two-level list in which each entry of regions is a group row and the cities
 * are child rows bound through the base adapter's callbacks. Region rows show the region name and,
 * when the region is expandable, an arrow whose image follows the expanded state. City rows show a
 * label on the city that matches the location saved in AreaPrefs. A tap on a city goes to
 * onCitySelected, which saves the new location, tells the optional listener whether it changed,
 * and reports the click to Analytics.
 */
package com.fentedex.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.telephony.signal.AreaPrefs;
import app.push.notify.NewsUtils;
import app.analytics.Analytics;

import com.fentedex.news.data.CityModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.RegionModel;
import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectAdapter extends BaseExpandableRecyclerViewAdapter {

    /**
     * Optional callback; onCitySelected checks it for null before calling, so leaving it unset
     * only skips the notification.
     */
    public AreaChangeListener listener;
    /**
     * Group positions index this list directly, so getGroupCount and getGroup stay in step with
     * it; a position outside its size throws IndexOutOfBoundsException.
     */
    public List<RegionModel> regions = new ArrayList<>();


    @Override
    public int getGroupCount() {
        return regions.size();
    }

    @Override
    public ChildItem getGroup(int groupPosition) {
        return regions.get(groupPosition);
    }

    @Override
    public void bindGroupViewHolder(BaseGroupViewHolder groupViewHolder, ChildItem group, boolean expanded) {
        // Both casts assume the holder came from createGroupViewHolder and that regions holds
        // RegionModel entries; anything else throws ClassCastException.
        StateViewHolder stateViewHolder=(StateViewHolder)groupViewHolder;
        RegionModel regionModel = (RegionModel) group;
        stateViewHolder.stateName.setText(regionModel.getDisplayName());
        // A non-expandable region gets INVISIBLE rather than GONE, so the arrow keeps its layout
        // space and the row width does not shift between region rows.
        if(regionModel.isExpandable()){
            stateViewHolder.arrow.setVisibility(View.VISIBLE);
            stateViewHolder.arrow.setImageResource(expanded? R.drawable.tri_arrow : R.drawable.tri_arrow_copy);
        }else {
            stateViewHolder.arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BaseGroupViewHolder createGroupViewHolder(ViewGroup parent) {
        return new StateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_state, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_city, parent, false));
    }

    /** A city row: its name, "Selected" on the city the local feed shows; a tap picks it. */
    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, ChildItem group, Object child) {
        CityViewHolder cityHolder = (CityViewHolder) holder;
        CityModel city = (CityModel) child;
        // The saved location is read on every bind, so the label follows AreaPrefs; this method
        // does not refresh rows that are already bound.
        LocationModel location = AreaPrefs.getLocation();
        cityHolder.cityName.setText(city.getDisplayName());
        // Both keys must match: a city with the same name under a different region stays hidden.
        // The internal names are compared, not the display names, and a null saved location hides
        // the label.
        cityHolder.selectedLabel.setVisibility(location != null && city.getName().equals(location.getCityName())
                && ((RegionModel) group).getRegion().equals(location.getRegionName()) ? View.VISIBLE : View.GONE);
        // The lambda captures the group and city of this bind, so a tap reports the item this
        // holder was last bound to.
        cityHolder.itemView.setOnClickListener(v -> onCitySelected((RegionModel) group, city, v));
    }

    public class StateViewHolder extends BaseGroupViewHolder {

        public ImageView arrow;
        public TextView stateName;

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);
            arrow=itemView.findViewById(R.id.iv_arrow);
            stateName=itemView.findViewById(R.id.tv_area_state_name);
        }
    }

    public class CityViewHolder extends RecyclerView.ViewHolder{

        public TextView cityName;
        public TextView selectedLabel;
        public ImageView arrowRight;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_area_city_name);
            selectedLabel = itemView.findViewById(R.id.tv_area_city_selected);
            arrowRight = itemView.findViewById(R.id.iv_arrow_right);
            // When NewsUtils.isArabicLocale() returns true, the trailing arrow image is swapped
            // for arrow_left_back; otherwise it keeps the image from the layout.
            if (NewsUtils.isArabicLocale()){
                arrowRight.setImageResource(R.drawable.arrow_left_back);
            }
        }
    }

    /**
     * The location is saved before the listener is told whether it differs from the one before. A null listener is skipped. The click is
     * reported with the city name either way.
     */
    public void onCitySelected(RegionModel regionModel,CityModel cityModel,View v){
        // A new LocationModel is filled from both the internal keys and the display names of the
        // tapped region and city.
        LocationModel locationModel = new LocationModel();
        locationModel.setRegionName(regionModel.getRegion());
        locationModel.setCityName(cityModel.getName());
        locationModel.setRegionDisplayName(regionModel.getDisplayName());
        locationModel.setCityDisplayName(cityModel.getDisplayName());
        // The comparison must run before setLocation; afterwards AreaPrefs would return the value
        // just saved and the flag would no longer compare against the previous location.
        boolean changed = !locationModel.equals(AreaPrefs.getLocation());
        AreaPrefs.setLocation(locationModel);
        if (listener != null){
            listener.onAreaChanged(changed);
        }
        //上报点击城市按钮
        Analytics.reportNewsActionNoTime(locationModel.getCityName(),"0", "button_click","local_area_area_list");
    }

    public interface AreaChangeListener {
        /**
         * Receives the changed flag from onCitySelected.
         */
        void onAreaChanged(boolean forceRefresh);
    }
}
