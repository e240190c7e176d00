/*
 * Checks that CookieStore keeps one cookie per name, the newest one, shared by every instance
 * including the one behind CookieManager2. It also checks that cookies go only to the matching
 * host and that a cookie saved with Max-Age=0 is dropped.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;

public class CookieStoreTest {

    @Test
    public void keepsTheNewestCookiePerNameAndSharesThemAcrossInstances() {
        HttpUrl api = HttpUrl.get("https://www.newsco.example/patron/accessToken");
        CookieStore jar = new CookieStore();
        jar.saveFromResponse(api, Arrays.asList(Cookie.parse(api, "sid=1; Path=/"), Cookie.parse(api, "lang=en; Path=/")));
        CookieManager2.getInstance().cookieStore.saveFromResponse(api, Arrays.asList(Cookie.parse(api, "sid=2; Path=/")));

        // A brand-new store still sees sid=2 from the manager's store and lang=en from jar, so the
        // cookies live in shared state.
        List<Cookie> sent = new CookieStore().loadForRequest(HttpUrl.get("https://www.newsco.example/contentQuery/search/all"));
        assertEquals(2, sent.size());
        assertTrue(sent.toString(), sent.toString().contains("sid=2") && sent.toString().contains("lang=en"));

        assertTrue(jar.loadForRequest(HttpUrl.get("https://other.example/")).isEmpty());
        // Max-Age=0 removes lang, which leaves only sid.
        jar.saveFromResponse(api, Arrays.asList(Cookie.parse(api, "lang=fr; Path=/; Max-Age=0")));
        assertEquals(1, jar.loadForRequest(api).size());
    }
}
