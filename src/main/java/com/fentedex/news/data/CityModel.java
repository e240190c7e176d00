package com.fentedex.news.data;

/**
 * A city of the area picker: its key name and the name shown to the user.
 */
public class CityModel {

    private String name;
    private String displayName;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
