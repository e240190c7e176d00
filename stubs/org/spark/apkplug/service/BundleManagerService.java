// Stand-in for the apkplug plugin framework's bundle manager (no registry serves it). No plugin
// bundles exist here, so there is nothing to boot and booting counts as done.
package org.spark.apkplug.service;

public class BundleManagerService {
    public boolean isBootCompleted() {
        return true;
    }
}
