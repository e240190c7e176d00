// Stand-in for the NetEase data-collection plugin's service interface (no registry serves it).
package com.netease.plugin.datacollection.service;

import android.os.Bundle;

public interface NewsDataService {
    void uploadNewsData(Bundle data);
}
