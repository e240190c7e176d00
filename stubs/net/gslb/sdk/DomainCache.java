// Stand-in for the gslb DNS SDK (net.gslb.sdk, proprietary, not served by any registry).
package net.gslb.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolved addresses by host ("blank" = resolved to nothing). The stand-in resolves nothing, so
 * refresh changes nothing.
 */
public class DomainCache {
    private static final DomainCache INSTANCE = new DomainCache();

    public final Map<String, String> hostMap = new HashMap<>();

    public static DomainCache getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }
}
