// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads.formats;

/**
 * Holds only the image-URL flag, unlike the Google Mobile Ads class, whose builder also takes
 * other settings.
 */
public final class NativeAdOptions {
    public final boolean returnUrlsForImageAssets;

    private NativeAdOptions(Builder builder) {
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;

        public Builder setReturnUrlsForImageAssets(boolean value) {
            returnUrlsForImageAssets = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
