// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
