// Stand-in for the NetEase plugin framework's service lookup (no registry serves it). No plugin
// bundles are loaded here: the app's start registers the services its modules provide, and
// getService answers the one registered for a type (null when none is).
package com.netease.tech.plugin.utils;

import org.spark.apkplug.service.BundleManagerService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PluginUtils {
    private static final BundleManagerService bundleManagerService = new BundleManagerService();
    private static final Map<Class<?>, Object> services = Collections.synchronizedMap(new HashMap<>());

    public static <T> T getService(Class<T> service) {
        return service.cast(services.get(service));
    }

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public static BundleManagerService getBundleManagerService() {
        return bundleManagerService;
    }
}
