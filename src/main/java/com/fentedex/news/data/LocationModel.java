package com.fentedex.news.data;

import java.util.Objects;

/**
 * A place for the local news: a city in a region, each with its key name and the name shown to
 * the user. In the local feed it is the location header row (view type -14). Compared by value.
 */
public class LocationModel extends BaseData {

    private String regionName;

    private String regionDisplayName;

    private String cityName;

    private String cityDisplayName;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionDisplayName() {
        return regionDisplayName;
    }

    public void setRegionDisplayName(String regionDisplayName) {
        this.regionDisplayName = regionDisplayName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityDisplayName() {
        return cityDisplayName;
    }

    public void setCityDisplayName(String cityDisplayName) {
        this.cityDisplayName = cityDisplayName;
    }

    @Override
    public int getType() {
        return -14;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationModel that = (LocationModel) o;
        return Objects.equals(regionName, that.regionName) && Objects.equals(regionDisplayName, that.regionDisplayName)
                && Objects.equals(cityName, that.cityName) && Objects.equals(cityDisplayName, that.cityDisplayName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regionName, regionDisplayName, cityName, cityDisplayName);
    }
}
