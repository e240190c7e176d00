package app.config;

import android.text.TextUtils;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.rx.PreferenceStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class UrlConfig {

    public static volatile String domain;

    /**
     * Read once when the class loads, so changing "key_is_test" only takes effect in a new
     * process.
     */
    public static final boolean isTest = ((PreferenceStore) BaseApplication.getPreferences()).getBoolean("key_is_test", false);

    /**
     * The "key_local_api_host" setting (host:port of a server on this machine, reached over plain
     * http) wins over everything; it is empty by default, or the JVM property of the same name where
     * the app runs on a host that sets it before the app starts (Robolectric).
     */
    public static final String localApiHost = ((PreferenceStore) BaseApplication.getPreferences()).getString("key_local_api_host", System.getProperty("key_local_api_host", ""));

    /**
     * Fixed at class load. Test mode wins over the "domain_api" value, and an empty value falls
     * back to the default host.
     */
    public static final String apiDomain = !TextUtils.isEmpty(localApiHost) ? localApiHost : (UrlConfig.isTest) ? "test.newsco.example" :
            (TextUtils.isEmpty(FirebaseRemoteConfig.getInstance().getString("domain_api")) ? "www.newsco.example" :
                    FirebaseRemoteConfig.getInstance().getString("domain_api"));

    /**
     * Every URL below is built from this prefix, so test mode switches all of them together.
     */
    public static final String subdomain = (UrlConfig.isTest) ? "test" : "www";

    public static volatile boolean enabled = false;

    public static final String cdnHost = subdomain + ".cdnnewsco.example";

    public static final String cdnUrl = "https://" + subdomain + ".cdnnewsco.example/";

    public static final String copyrightUrl = "https://" + subdomain + ".newsco.example/copyright";

    public static final String aboutUrl = "https://" + subdomain + ".newsco.example/about";

    public static final String feedbackUrl = "https://" + subdomain + ".newsco.example/feedback";

    public static final String baseUrl = "https://" + subdomain + ".newsco.example/";

    public static final String trendingListUrl = "https://" + subdomain + ".newsco.example/trending_list";

    public static final String badgesUrl = "https://" + subdomain + ".newsco.example/badges";

    /**
     * The query value is the literal 9, giving "...verification/help?ApiLevel=9".
     */
    public static final String verificationHelpUrl = "https://" + subdomain + ".newsco.example/verification/help?ApiLevel=" + 9;

    public static long shortTimeout = 5L;
    public static long longTimeout = 10L;

    public static int pageSize = 50;

    /**
     * Anything other than exactly "ar" counts as non-Arabic, including an empty or null code.
     */
    public static boolean isNonArabic() {
        return !TextUtils.equals(CountryManager.getLanguageCode(), "ar");
    }

}
