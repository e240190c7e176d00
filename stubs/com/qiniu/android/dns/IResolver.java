// Stand-in for happy-dns' resolver interface (com.qiniu:happy-dns, not served).
package com.qiniu.android.dns;

import java.io.IOException;
import java.net.InetAddress;

public interface IResolver {
    InetAddress[] resolve(Domain domain) throws IOException;
}
