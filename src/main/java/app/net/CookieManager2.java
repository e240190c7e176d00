package app.net;

/**
 * Process-wide access to the API cookie store.
 */
public class CookieManager2 {
    private static final CookieManager2 instance = new CookieManager2();

    public final CookieStore cookieStore = new CookieStore();

    public static CookieManager2 getInstance() {
        return instance;
    }
}
