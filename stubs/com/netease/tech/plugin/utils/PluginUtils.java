// Stand-in for the NetEase plugin framework's service lookup (no registry serves it). No plugin is
// loaded here, so no plugin service is found.
package com.netease.tech.plugin.utils;

public class PluginUtils {
    public static <T> T getService(Class<T> service) {
        return null;
    }
}
