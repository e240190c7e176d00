// Stand-in for the NetEase base-service interface that plugins query for app facts (no registry serves it).
package com.netease.tech.baseservice;

public interface AppInfoService {
    String getVersion();

    int getAPILevel();

    /** The app's short agent name that web views append to their user agent. */
    String getUserAgent();
}
