package com.fentedex.news.data;

import java.util.List;

/**
 * The places of the area picker: the places chosen before, newest first.
 */
public class CurrentAndHistoryLocationModel {

    private List<LocationModel> historyLocations;

    public List<LocationModel> getHistoryLocations() {
        return historyLocations;
    }
}
