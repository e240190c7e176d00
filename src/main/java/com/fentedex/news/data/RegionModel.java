package com.fentedex.news.data;

import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * A region (state) of the area picker with its cities: one expandable group of the picker's list.
 */
public class RegionModel implements BaseExpandableRecyclerViewAdapter.ChildItem {

    private String region;
    private String displayName;
    private List<CityModel> cities;

    public String getRegion() {
        return region;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<CityModel> getCities() {
        return cities;
    }

    @Override
    public int getChildCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getChildAt(int index) {
        return cities.get(index);
    }

    /** A region opens only when it has cities to show. */
    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }
}
