// Stand-in for happy-dns' resolver of the device's own DNS servers (com.qiniu:happy-dns, not
// served): it asks the system resolver.
package com.qiniu.android.dns.local;

import android.content.Context;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AndroidDnsServer {
    public static IResolver defaultResolver(Context context) {
        return new IResolver() {
            @Override
            public InetAddress[] resolve(Domain domain) throws UnknownHostException {
                return InetAddress.getAllByName(domain.domain);
            }
        };
    }
}
