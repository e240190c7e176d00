package app.image.glide;

import androidx.annotation.NonNull;

import app.base.BaseApplication;

import b.m.a.a.g;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * System DNS is tried first. Only on UnknownHostException is the fallback resolver used.
 */
public class DnsResolver implements Dns {

    public b.m.a.a.b_2 fallbackResolver;

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            // The fallback resolver is built on the first system failure and reused for later
            // lookups.
            if (fallbackResolver == null) {

                // DNS fallback resolver
                b.m.a.a.d[] dnsServers = new b.m.a.a.d[]{
                        new b.m.a.a.i.e(InetAddress.getByName("8.8.8.8")),
                        new b.m.a.a.i.a(BaseApplication.instance)
                };
                fallbackResolver = new b.m.a.a.b_2(g.c, dnsServers);

            }

            // If the fallback also fails, the caller sees the original system exception, not the
            // IOException.
            try {
                List<InetAddress> addresses = this.fallbackResolver.a(new b.m.a.a.c(hostname));
                ((ArrayList<InetAddress>) addresses).size();
                return addresses;

            } catch (IOException ioException) {
                // 备用解析也失败时抛出系统解析的原始异常
                throw e;
            }
        }
    }
}
