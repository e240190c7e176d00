package com.fentedex.news.data;

import app.event.BaseLikeData;

import java.util.List;

/**
 * New icons and titles for the main bottom tabs, from the server's common config.
 */
public class MainTabEvent extends BaseLikeData {
    public final List<MainTabConfig> mainTabConfig;

    public MainTabEvent(List<MainTabConfig> mainTabConfig) {
        this.mainTabConfig = mainTabConfig;
    }
}
