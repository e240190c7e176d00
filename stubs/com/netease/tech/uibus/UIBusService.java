// Stand-in for the NetEase UIBus router service (no registry serves it): opens an app URI such as
// morebuzz://news_article_detail?id=1 on the screen registered for it.
package com.netease.tech.uibus;

import android.net.Uri;
import android.os.Bundle;

public interface UIBusService {
    void openUri(String uri, Bundle extras);

    void openUri(Uri uri, Bundle extras);
}
