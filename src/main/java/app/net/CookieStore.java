package app.net;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the API client. Cookies are kept per host for the life of the process and shared
 * by every instance, so the OkHttp client and the QUIC path see the same cookies. A cookie with
 * the same name, domain and path replaces the older one; expired cookies are dropped.
 */
public class CookieStore implements CookieJar {
    static final Map<String, List<Cookie>> cookiesByHost = new ConcurrentHashMap<>();

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        synchronized (cookiesByHost) {
            List<Cookie> stored = cookiesByHost.get(url.host());
            List<Cookie> kept = new ArrayList<>();
            if (stored != null) {
                for (Cookie old : stored) {
                    boolean replaced = false;
                    for (Cookie cookie : cookies) {
                        replaced |= cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                                && cookie.path().equals(old.path());
                    }
                    if (!replaced) {
                        kept.add(old);
                    }
                }
            }
            kept.addAll(cookies);
            cookiesByHost.put(url.host(), kept);
        }
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookiesByHost.get(url.host());
        if (stored != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : stored) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
