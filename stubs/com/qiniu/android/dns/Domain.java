// Stand-in for happy-dns' Domain (com.qiniu:happy-dns, not served): the name to look up.
package com.qiniu.android.dns;

public class Domain {
    public final String domain;

    public Domain(String domain) {
        this.domain = domain;
    }
}
