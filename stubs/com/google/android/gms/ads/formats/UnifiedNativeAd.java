// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads SDK, not on
// Maven Central). No ad is ever loaded, so no instance exists.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
