// Stand-in for the NetEase plugin framework's service lookup (no registry serves it). No plugin is
// loaded here, so no plugin service is found; the bundle manager has nothing to boot.
package com.netease.tech.plugin.utils;

import org.spark.apkplug.service.BundleManagerService;

public class PluginUtils {
    private static final BundleManagerService bundleManagerService = new BundleManagerService();

    public static <T> T getService(Class<T> service) {
        return null;
    }

    public static BundleManagerService getBundleManagerService() {
        return bundleManagerService;
    }
}
