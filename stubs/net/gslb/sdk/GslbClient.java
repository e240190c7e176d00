// Stand-in for the gslb DNS SDK (net.gslb.sdk, proprietary, not served by any registry).
package net.gslb.sdk;

/**
 * The SDK client; the stand-in SDK is never initialised, so none is made.
 */
public class GslbClient {
}
