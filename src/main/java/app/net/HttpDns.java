package app.net;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * The API client's resolver: the system's DNS, and when that fails (a flaky network), the
 * addresses the host last resolved to in this run.
 */
public class HttpDns implements Dns {
    public static final HttpDns instance = new HttpDns();

    public final Map<String, List<InetAddress>> lastGood = new ConcurrentHashMap<>();

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            lastGood.put(hostname, addresses);
            return addresses;
        } catch (UnknownHostException e) {
            List<InetAddress> known = lastGood.get(hostname);
            if (known == null) {
                throw e;
            }
            return known;
        }
    }
}
