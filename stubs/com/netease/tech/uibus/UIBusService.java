// Stand-in for the NetEase UIBus router service (no registry serves it): opens an app URI such as
// morebuzz://news_article_detail?id=1 on the screen registered for it, by the route table loaded
// from an online config file.
package com.netease.tech.uibus;

public interface UIBusService extends UIRouter {
    void refreshOnlineConfig(String configPath);
}
