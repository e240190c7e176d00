// Stand-in for the NetEase data-collection plugin (no registry serves it; analytics are not
// rebuilt): it takes the app's reports and writes them to the log, under the app key last set.
package com.netease.plugin.datacollection;

import android.os.Bundle;
import android.util.Log;

import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.plugin.datacollection.service.NewsDataService;

public class DataCollection implements NewsDataService, DataCollectionCustomService {
    public volatile String appKey;

    @Override
    public void uploadNewsData(Bundle data) {
        Log.d("DataCollection", appKey + " " + data);
    }

    @Override
    public void resetAppkey(String appKey) {
        this.appKey = appKey;
    }
}
