// Stand-in for the NetEase data-collection plugin's custom service interface (no registry serves it).
package com.netease.plugin.datacollection.service;

public interface DataCollectionCustomService {
    void resetAppkey(String appKey);
}
