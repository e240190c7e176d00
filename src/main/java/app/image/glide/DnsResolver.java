/*
 * Resolves host names for OkHttp by trying the system resolver first. Only when that throws
 * UnknownHostException does it query a lazily built DnsManager, which asks a fixed server address
 * and then the device's Android resolver. If that fallback also fails, the caller sees the system
 * resolver's original exception.
 */
package app.image.glide;

import androidx.annotation.NonNull;

import app.base.BaseApplication;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DnsResolver implements Dns {

    /**
     * Stays null until the first system lookup failure, then is reused for every later fallback
     * query.
     */
    public DnsManager fallbackResolver;

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            if (fallbackResolver == null) {

                // DNS fallback resolver
                IResolver[] dnsServers = new IResolver[]{
                        new Resolver(InetAddress.getByName("8.8.8.8")),
                        AndroidDnsServer.defaultResolver(BaseApplication.instance)
                };
                fallbackResolver = new DnsManager(NetworkInfo.normal, dnsServers);

            }

            try {
                // queryInetAdress returns an array, which is copied into a mutable ArrayList to
                // fit the List return type.
                List<InetAddress> addresses = new ArrayList<>(Arrays.asList(this.fallbackResolver.queryInetAdress(new Domain(hostname))));
                ((ArrayList<InetAddress>) addresses).size();
                return addresses;

            } catch (IOException ioException) {
                // 备用解析也失败时抛出系统解析的原始异常
                throw e;
            }
        }
    }
}
