// Stand-in for happy-dns' NetworkInfo (com.qiniu:happy-dns, not served).
package com.qiniu.android.dns;

public class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();
}
