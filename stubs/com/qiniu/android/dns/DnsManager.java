// Stand-in for happy-dns' DnsManager (com.qiniu:happy-dns, not served): asks its resolvers in
// order and returns the first answer.
package com.qiniu.android.dns;

import java.io.IOException;
import java.net.InetAddress;

public class DnsManager {
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    public InetAddress[] queryInetAdress(Domain domain) throws IOException {
        IOException last = new IOException("no resolver answered for " + domain.domain);
        for (IResolver resolver : resolvers) {
            try {
                InetAddress[] addresses = resolver.resolve(domain);
                if (addresses != null && addresses.length > 0) {
                    return addresses;
                }
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
