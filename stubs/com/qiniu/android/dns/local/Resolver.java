// Stand-in for happy-dns' UDP resolver (com.qiniu:happy-dns, not served). It never sends a query to
// its server, so every lookup through it fails.
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;

import java.io.IOException;
import java.net.InetAddress;

public class Resolver implements IResolver {
    public Resolver(InetAddress server) {
    }

    @Override
    public InetAddress[] resolve(Domain domain) throws IOException {
        throw new IOException("DNS queries to outside servers are not sent here");
    }
}
