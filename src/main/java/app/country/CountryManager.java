/*
 * Keeps the user's chosen country and language: it builds an in-memory list of country and
 * language entries whose contents depend on the static countryCode, stores the chosen pair in
 * private preferences, and caches the matching entry. getCountries loads the list lazily,
 * findCountry and getCountriesFor resolve a code to entries, and getCurrentCountry tries its
 * cache, then the saved pair, then countryCode, saving whatever it resolves through saveCountry.
 * changeCountry handles a switch: it moves Firebase topic subscriptions from the old pair to the
 * new one, saves the pair, and refreshes push, data collection and analytics state. Smaller
 * helpers derive calling codes, a numeric language key, the device language and a SIM-based
 * country guess. setCountryCode has to run before the list is first loaded.
 */
package app.country;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.account.AccountHelper;
import app.account.DeleteByDeviceListener;
import app.account.UnbindCallback;
import app.analytics.Analytics;
import app.base.BaseApplication;
import app.config.UrlConfig;
import app.rx.SharedPrefsHelper;
import app.services.AppInfo;
import app.tracking.res.AppResources;
import app.tracking.res.Drawables;

import com.fentedex.common.report.Report;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.tech.plugin.utils.PluginUtils;
import com.transsion.push.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is static, so every caller shares one entry list, one cached entry and one preference
 * file; nothing is ever instantiated.
 */
public class CountryManager {

    /**
     * Holds the chosen pair under the keys "country" and "language"; "none" and "en" are the
     * defaults read throughout when nothing has been saved.
     */
    public static final SharedPreferences prefs = SharedPrefsHelper.getPrefs("com.africanews.android.country.CountryManager", Context.MODE_PRIVATE);
    /**
     * Shared entry list: loadCountries refills it while holding the list's own monitor, and
     * saveCountry rewrites each entry's selected flag. Being copy-on-write, it can be iterated
     * while it changes without a ConcurrentModificationException.
     */
    public static final List<CountryInfo> countries = new CopyOnWriteArrayList<>();
    /**
     * Memory cache of the resolved entry. saveCountry sets it to the list entry matching the saved
     * pair, or to null when none matches, which makes the next getCurrentCountry read preferences
     * again.
     */
    public static CountryInfo currentCountry;
    public static final List<String> supportedCodes = Arrays.asList("eg", "ng","ngblog", "gh", "sa", "ma", "dz");
    /**
     * Chooses which entries loadCountries builds and whether isSpecialRegion holds. It must be
     * non-null before the list is first loaded, because loadCountries calls equals on it whenever
     * the value is not "ke".
     */
    public static String countryCode;
    /**
     * "none" means SIM detection has not run yet; afterwards it holds a listed code or null, and
     * either value stops detection from running again.
     */
    public static String detectedCountry = "none";

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    /**
     * Loads the list on first use with the application instance; the returned list is the shared
     * one, not a copy.
     */
    public static List<CountryInfo> getCountries() {
        if (countries.size() == 0) {
            loadCountries(BaseApplication.instance);
        }
        return countries;
    }

    @Deprecated
    public static String getCountryCode() {
        // Prefers the saved code and falls back to the resolved entry, so it can still return
        // "none" when neither exists.
        String ac = prefs.getString("country", "none");
        if ("none".equals(ac)) {
            CountryInfo c = getCurrentCountry();
            if (c != null) {
                ac = c.countryCode;
            }
        }
        return ac;
    }

    /**
     * Callers may get null when no single entry can be chosen, and in that case nothing is saved.
     */
    public static CountryInfo getCurrentCountry() {
        //如果内存中的对象存在着直接使用，
        // 减少Preference操作和findCountry
        if(currentCountry != null){
            return currentCountry;
        }
        String ac = prefs.getString("country", "none");
        String language = prefs.getString("language", "en");
        if ("none".equals(ac)) {
            // Nothing saved yet, so the countryCode field is matched by prefix. With "ngblog"
            // outside the special regions only the "ng" entry is a prefix of it, so that entry is
            // taken. With "tz" the two Tanzanian entries both match and the method returns null.
            List<CountryInfo> countries = getCountriesFor(countryCode);

            if(countries!=null&& countries.size()==1){
                currentCountry =  countries.get(0);
            }else {
                return null;
            }

        } else {
            currentCountry = findCountry(ac, language);
        }
        // The pair is written back even when it was just read from preferences; saveCountry then
        // marks the entry selected and reassigns currentCountry to the list entry equal in code
        // and language.
        if(currentCountry!=null){
            saveCountry(currentCountry.countryCode,currentCountry.languageCode);
        }
        return currentCountry;
    }

    /** The offline caching mode (remote config "offline_mode"); "none", the default, keeps caching off. */
    public static String getOfflineMode() {
        String mode = FirebaseRemoteConfig.getInstance().getString("offline_mode");
        return TextUtils.isEmpty(mode) ? "none" : mode;
    }

    /**
     * Returns "none" when nothing has been saved; unlike getCountryCode it never falls back to the
     * resolved entry.
     */
    public static String getStoredCountry() {
        return prefs.getString("country", "none");
    }

    /**
     * The cached entry's language wins over the saved one; "en" when neither exists.
     */
    public static String getLanguageCode() {
        if (currentCountry != null) {
            return currentCountry.languageCode;
        }
        return prefs.getString("language", "en");
    }

    /**
     * After the first call the cached result is returned unchanged; see detectedCountry for its
     * states.
     */
    public static String detectCountryFromSim() {
        if (!"none".equalsIgnoreCase(detectedCountry)) {
            return detectedCountry;
        }
        // Cleared before detection, so a failed lookup leaves null, and null also ends any later
        // detection run.
        detectedCountry = null;
        //check if there's a sim available and if so retrieve the country from mcc value
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        int mcc = -1;
        int status = TelephonyManager.SIM_STATE_UNKNOWN;
        if (telephonyManager != null) {
            status = telephonyManager.getSimState();
        }
        // Only a ready SIM is read. Without a telephony service the state stays unknown, so the
        // operator is never requested from a null manager.
        if (status == TelephonyManager.SIM_STATE_READY) {
            String networkOperator = telephonyManager.getNetworkOperator();
            // The operator string begins with the three-digit mobile country code: "12345" gives
            // 123. A non-numeric prefix is caught and leaves mcc at -1.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
                try {
                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                } catch (Exception ignored) {
                }
            }
        }

        String country = null;
        if (mcc != -1) {
            country = MccCodes.countryByMcc.get(mcc);
        }
        // The MCC's country is accepted only if some entry in the current list uses that code;
        // otherwise detectedCountry stays null.
        if (!TextUtils.isEmpty(country)) {
            for (CountryInfo info : getCountries()) {
                if (country.equalsIgnoreCase(info.countryCode)) {
                    detectedCountry = country;
                    break;
                }
            }
        }
        // Each detection run reports the raw MCC (-1 when unread) and the result, which may be
        // null.
        Report.Builder builder = new Report.Builder();
        builder.action = "action_mcc_detected";
        builder.deviceInfo = Build.BRAND + "_" + Build.VERSION.SDK_INT;
        builder.mcc = String.valueOf(mcc);
        builder.country = detectedCountry;
        Analytics.reportOrQueue(builder.build());
        return detectedCountry;
    }

    /**
     * Falls back to "2" when no entry can be resolved.
     */
    public static String getCountryId() {
        CountryInfo c = getCurrentCountry();
        if (c != null) {
            return c.operatorId;
        }
        return "2";
    }

    // Calling code of the stored country, without the leading plus
    public static String getMccForCountry() {
        // Reads only the saved code, not the resolved entry, so before anything is saved "none"
        // reaches the default and yields an empty string.
        String country = getStoredCountry();
        switch (country) {
            case "ng":
                return "234";
            case "ke":
                return "254";
            case "gh":
                return "233";
            case "eg":
                return "20";
            case "sa":
                return "966";
            case "ci":
                return "225";
            case "cm":
                return "237";
            case "dz":
                return "213";
            case "tz":
                return "255";
            case "sn":
                return "221";
            case "zm":
                return "260";
            case "ma":
                return "212";
            case "za":
                return "27";
            case "cd":
                return "243";
            case "ug":
                return "256";
            case "bf":
                return "226";
            case "bj":
                return "229";
            case "zw":
                return "263";
            case "et":
                return "251";
            case "ly":
                return "218";
            case "tn":
                return "216";
            case "ml":
                return "223";
            case "lr":
                return "231";
            case "sl":
                return "232";
            case "mw":
                return "265";
            case "ae":
                return "971";
            case "rw":
                return "250";
            case "gm":
                return "220";
            case "ss":
                return "211";
            case "sd":
                return "249";
            case "so":
                return "252";
            case "mr":
                return "222";
            case "dj":
                return "253";
            case "ga":
                return "241";
            // These codes are listed but carry no value here, so they return the same empty string
            // as unlisted codes.
            case "gn":
            case "ne":
            case "bi":
            case "mg":
            case "td":
            default:
                return "";
        }
    }

    /**
     * On Android N and later the first locale of the user's preference list is used; older
     * releases expose only the single default locale. The result is the bare language code, such
     * as "fr".
     */
    public static String getDeviceLanguage() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /**
     * Case-insensitive, and a null countryCode gives false. In these regions getCountriesFor
     * returns the whole list unfiltered.
     */
    public static boolean isSpecialRegion() {
        return "ke".equalsIgnoreCase(countryCode) || "common".equalsIgnoreCase(countryCode)
                || "normal".equalsIgnoreCase(countryCode);
    }

    /**
     * Exact, case-sensitive lookup, so "ngblog" counts as its own code rather than as "ng", and a
     * null countryCode gives false.
     */
    public static boolean isSupportedCountry() {
        return supportedCodes.contains(countryCode);
    }

    /**
     * commit writes synchronously before memory changes, so a caller that misses the cache and
     * reads preferences sees the new pair. Every entry's selected flag is recomputed, so only
     * entries equal in both code and language stay selected; if several match, the last one
     * becomes currentCountry.
     */
    public static void saveCountry(String code, String language) {
        prefs.edit().putString("country", code).putString("language", language).commit();
        currentCountry = null;
        if (countries.size() == 0) {
            loadCountries(BaseApplication.instance);
        }
        for (CountryInfo c : countries) {
            boolean sl = c.countryCode.equals(code) && c.languageCode.equals(language);
            c.selected = sl;
            if (sl) {
                currentCountry = c;
            }
        }
    }

    /**
     * "ar" gives "2", "fr" gives "4", and "en", "sw" or any other language gives "1".
     */
    public static String getLanguageKey() {
        if ("en".equals(getLanguageCode())) {
            return "1";
        } else if ("ar".equals(getLanguageCode())) {
            return "2";
        } else if ("sw".equals(getLanguageCode())) {
            return "1";
        } else if ("fr".equals(getLanguageCode())) {
            return "4";
        }
        return "1";
    }

    /**
     * Matches by prefix of the argument, not by equality: "ngblog" yields the "ng" entry and "tz"
     * yields both Tanzanian entries. The argument is dereferenced only outside special regions.
     */
    public static List<CountryInfo> getCountriesFor(@NonNull String country) {
        if (isSpecialRegion()) {
            return getCountries();
        }
        ArrayList<CountryInfo> list = new ArrayList<>();
        for (CountryInfo info : getCountries()) {
            if (country.startsWith(info.countryCode)) {
                list.add(info);
            }
        }
        return list;
    }

    public static void changeCountry(String countryCode, String language, boolean bindPushToken) {
        // A null code or language returns with nothing changed.
        if (countryCode == null || language == null) {
            return;
        }
        // The previous pair must be read before saveCountry below overwrites it, because it names
        // the topics to leave.
        String asc = prefs.getString("country", "none");
        String al = prefs.getString("language", "en");

        // The topic work runs only when the pair differs from what is stored. New topic names are
        // built from the new code and language, for example "ng-en" and "ng-en-test"; old ones
        // from the stored pair.
        if (!countryCode.equals(asc) || !language.equals(al)) {
            String topic = countryCode + "-" + language;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(asc + "-" + al);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(asc + "-" + al + "-test");
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            FirebaseMessaging.getInstance().subscribeToTopic(countryCode + "-" + language + "-test");
            PushManager.getInstance().unsubscribeFromTopic(countryCode + "-" + language, null);
            PushManager.getInstance().unsubscribeFromTopic(countryCode + "-" + language + "-test", null);
            AccountHelper accountHelper = AccountHelper.getInstance();
            UnbindCallback callback = new UnbindCallback(accountHelper);
            // Device binding work is handed to the listener, which the task calls on the main
            // thread once the instance id request finishes.
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            DeleteByDeviceListener listener = new DeleteByDeviceListener(accountHelper, callback);
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        }
        // Runs whether or not the pair changed, so selected flags and currentCountry are refreshed
        // on every call.
        saveCountry(countryCode, language);

        SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();
        // Cleared on every call, including when the pair is unchanged, before subscribePush runs.
        prefs.edit().putBoolean("subscribe_success_transsion", false).commit();
        // The topic gets the "-test" suffix only when UrlConfig.isTest is set, for example
        // "gh-en-test".
        AccountHelper.getInstance().subscribePush(countryCode + "-" + language
                + (UrlConfig.isTest ? "-test" : ""));
        if (bindPushToken) {
            AccountHelper.getInstance().bindPushToken();
        }

        DataCollectionCustomService dc = PluginUtils.getService(DataCollectionCustomService.class);
        AppInfo appInfo = PluginUtils.getService(AppInfo.class);
        // Either plugin service may be absent; the app key is then left as it was.
        if (dc != null && appInfo != null) {
            dc.resetAppkey(appInfo.getAppChannel());
        }
        // Uses the same "code-language" form as the topic names, for example "eg-ar".
        FirebaseAnalytics.getInstance(BaseApplication.instance).setUserProperty("country", countryCode + "-" + language);
    }

    /**
     * Goes through getCountryCode, so it falls back to the resolved entry when nothing is saved;
     * codes outside this list, including "none", give an empty string. Unlike getMccForCountry the
     * result carries the plus sign.
     */
    public static String getDialingCode() {
        switch (getCountryCode()) {
            case "ke":
                return "+254";
            case "ng":
                return "+234";
            case "gh":
                return "+233";
            case "ug":
                return "+256";
            case "sl":
                return "+232";
            case "ci":
                return "+225";
            case "sn":
                return "+221";
            case "bf":
                return "+226";
            case "cm":
                return "+237";
            case "ne":
                return "+227";
            case "ml":
                return "+223";
            case "cd":
                return "+243";
            case "gn":
                return "+224";
            case "bj":
                return "+229";
        }
        return "";
    }

    /**
     * Switches the process default locale and the application resources to Arabic when asked;
     * otherwise it reapplies the current default locale. The new Configuration carries only the
     * locale, set through the older locale field below Android N.
     */
    public static void applyLocale(boolean isArabic) {
        Context context = BaseApplication.instance.getApplicationContext();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = new Configuration();
        Locale locale = Locale.getDefault();
        if (isArabic) {
            locale = new Locale("ar");
        }
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, dm);
        context.createConfigurationContext(configuration);
    }

    /**
     * Rebuilds the list under its own monitor, which findCountry also takes while copying matches.
     * countryCode chooses among three layouts: "ke" gets its own twelve entries and returns early;
     * "common" skips the leading block and the Algeria, Senegal and Morocco entries; any other
     * value gets the leading block plus the whole shared tail.
     */
    private static void loadCountries(Context context) {
        synchronized (countries) {
            countries.clear();
            // The saved code is read once, before any entry is built, and passed to every entry's
            // constructor.
            String storedCountry = prefs.getString("country", "none");
            if ("ke".equals(countryCode)) {
                //ke en
                countries.add(new CountryInfo(Drawables.flag_ke, Drawables.flag_ke_round, BaseApplication.instance.getString(AppResources.kenya_english), "ke", "en", storedCountry));
                //ug en
                countries.add(new CountryInfo(Drawables.flag_ug, Drawables.flag_ug_round, context.getString(AppResources.uganda_english), "ug", "en", storedCountry));
                //sierraleone en
                countries.add(new CountryInfo(Drawables.flag_sierraleone, Drawables.flag_sierraleone_round, context.getString(AppResources.sierra_leone), "sl", "en", storedCountry));
                //ci fr
                countries.add(new CountryInfo(Drawables.flag_cote_divoire, Drawables.flag_cote_divoire_round, BaseApplication.instance.getString(AppResources.cote_divoire), "ci", "fr", storedCountry));
                //sn fr
                countries.add(new CountryInfo(Drawables.flag_senegal, Drawables.flag_senegal_round, BaseApplication.instance.getString(AppResources.senegal), "sn", "fr", storedCountry));
                //burkina_faso fr
                countries.add(new CountryInfo(Drawables.flag_burkina_faso, Drawables.flag_burkina_faso_round, BaseApplication.instance.getString(AppResources.burkina_faso), "bf", "fr", storedCountry));
                //cm fr
                countries.add(new CountryInfo(Drawables.flag_cameroon, Drawables.flag_cameroon_round, BaseApplication.instance.getString(AppResources.cameroun), "cm", "fr", storedCountry));
                //ne fr
                countries.add(new CountryInfo(Drawables.flag_niger, Drawables.flag_niger_round, BaseApplication.instance.getString(AppResources.niger), "ne", "fr", storedCountry));
                // ml fr
                countries.add(new CountryInfo(Drawables.flag_mali, Drawables.flag_mali_round, BaseApplication.instance.getString(AppResources.mali), "ml", "fr", storedCountry));
                //dr congo fr
                countries.add(new CountryInfo(Drawables.flag_drcongo, Drawables.flag_dr_congo_round, context.getString(AppResources.dr_congo), "cd", "fr", storedCountry));
                //gn fr
                countries.add(new CountryInfo(Drawables.flag_guinea, Drawables.flag_guinea_round, context.getString(AppResources.guinea), "gn", "fr", storedCountry));
                //bj  fr
                countries.add(new CountryInfo(Drawables.flag_benin, Drawables.flag_benin_round, context.getString(AppResources.benin), "bj", "fr", storedCountry));
                return;
            } else if (!countryCode.equals("common")) {
                //ng
                countries.add(new CountryInfo(Drawables.flag_ng, Drawables.flag_ng_round, context.getString(AppResources.ng_english), "ng", "en", storedCountry));
                //ke
                countries.add(new CountryInfo(Drawables.flag_ke, Drawables.flag_ke_round, context.getString(AppResources.kenya_english), "ke", "en", storedCountry));
                //gh
                countries.add(new CountryInfo(Drawables.flag_gh, Drawables.flag_gh_round, context.getString(AppResources.ghana_english), "gh", "en", storedCountry));
                //eg ar
                countries.add(new CountryInfo(Drawables.flag_eg, Drawables.flag_eg_round, context.getString(AppResources.egypt_arabic), "eg", "ar", storedCountry));
                //sa ar
                countries.add(new CountryInfo(Drawables.flag_suadi_arabia, Drawables.flag_suadi_arabia_round, context.getString(AppResources.suadi_arabia), "sa", "ar", storedCountry));
                //ci fr
                countries.add(new CountryInfo(Drawables.flag_cote_divoire, Drawables.flag_cote_divoire_round, context.getString(AppResources.cote_divoire), "ci", "fr", storedCountry));
            }
            // Tunisia has two entries here, as do Tanzania and Morocco below. Because findCountry
            // falls back to the first of two, a saved "tn" with an unmatched language resolves to
            // this Arabic entry, "tz" to Swahili and "ma" to Arabic.
            countries.add(new CountryInfo(Drawables.flag_tunisia, Drawables.flag_tunisia_round, context.getString(AppResources.tunisia), "tn", "ar", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_tunisia, Drawables.flag_tunisia_round, context.getString(AppResources.tunisia_fr), "tn", "fr", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_libya, Drawables.flag_libya_round, context.getString(AppResources.libya), "ly", "ar", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_cameroon, Drawables.flag_cameroon_round, context.getString(AppResources.cameroun), "cm", "fr", storedCountry));
            if (!countryCode.equals("common")) {
                //dz
                countries.add(new CountryInfo(Drawables.flag_algeria, Drawables.flag_algeria_round, context.getString(AppResources.algeria), "dz", "ar", storedCountry));
            }
            //tz
            countries.add(new CountryInfo(Drawables.flag_tanzania, Drawables.flag_tanzania_round, context.getString(AppResources.tanzania_swahili), "tz", "sw", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_tanzania, Drawables.flag_tanzania_round, context.getString(AppResources.tanzania_english), "tz", "en", storedCountry));
            //sn fr
            if (!countryCode.equals("common")) {
                countries.add(new CountryInfo(Drawables.flag_senegal, Drawables.flag_senegal_round, context.getString(AppResources.senegal), "sn", "fr", storedCountry));
            }
            //Zambia    en
            countries.add(new CountryInfo(Drawables.flag_zambia, Drawables.flag_zambia_round, context.getString(AppResources.zambia), "zm", "en", storedCountry));
            //ma ar,fr
            if (!countryCode.equals("common")) {
                countries.add(new CountryInfo(Drawables.flag_morocco, Drawables.flag_morocco_round, context.getString(AppResources.morocco), "ma", "ar", storedCountry));
                countries.add(new CountryInfo(Drawables.flag_morocco, Drawables.flag_morocco_round, context.getString(AppResources.morocco_fr), "ma", "fr", storedCountry));
            }
            //dr congo
            countries.add(new CountryInfo(Drawables.flag_drcongo, Drawables.flag_dr_congo_round, context.getString(AppResources.dr_congo), "cd", "fr", storedCountry));
            //ug
            countries.add(new CountryInfo(Drawables.flag_ug, Drawables.flag_ug_round, context.getString(AppResources.uganda_english), "ug", "en", storedCountry));
            //burkina_faso fr
            countries.add(new CountryInfo(Drawables.flag_burkina_faso, Drawables.flag_burkina_faso_round, context.getString(AppResources.burkina_faso), "bf", "fr", storedCountry));
            //benin fr
            countries.add(new CountryInfo(Drawables.flag_benin, Drawables.flag_benin_round, context.getString(AppResources.benin), "bj", "fr", storedCountry));
            //Zimbabwe    en
            countries.add(new CountryInfo(Drawables.flag_zimbabwe, Drawables.flag_zimbabwe_round, context.getString(AppResources.zimbabwe_english), "zw", "en", storedCountry));
            //ETHIOPIA   en
            countries.add(new CountryInfo(Drawables.flag_ethiopia, Drawables.flag_ethiopia_round, context.getString(AppResources.ethiopia_english), "et", "en", storedCountry));
            //mali fr
            countries.add(new CountryInfo(Drawables.flag_mali, Drawables.flag_mali_round, context.getString(AppResources.mali), "ml", "fr", storedCountry));
            //Liberia   en
            countries.add(new CountryInfo(Drawables.flag_liberia, Drawables.flag_liberia_round, context.getString(AppResources.liberia_english), "lr", "en", storedCountry));
            // Sierra Leone  en
            countries.add(new CountryInfo(Drawables.flag_sierraleone, Drawables.flag_sierraleone_round, context.getString(AppResources.sierra_leone), "sl", "en", storedCountry));
            //Malawi  en
            countries.add(new CountryInfo(Drawables.flag_malawi, Drawables.flag_malawi_round, context.getString(AppResources.malawi_english), "mw", "en", storedCountry));
            //uae   ar
            countries.add(new CountryInfo(Drawables.flag_uea, Drawables.flag_uea_round, context.getString(AppResources.uea), "ae", "ar", storedCountry));
            //rwanda   fr
            countries.add(new CountryInfo(Drawables.flag_rwanda, Drawables.flag_rwanda_round, context.getString(AppResources.rwanda_francais), "rw", "fr", storedCountry));
            //gambia    en
            countries.add(new CountryInfo(Drawables.flag_gambia, Drawables.flag_gambia_round, context.getString(AppResources.gambia_english), "gm", "en", storedCountry));
            //SOUTH SUDAN   en
            countries.add(new CountryInfo(Drawables.flag_southsudan, Drawables.flag_southsudan_round, context.getString(AppResources.south_sudan), "ss", "en", storedCountry));
            // GABON   fr
            countries.add(new CountryInfo(Drawables.flag_gabon, Drawables.flag_gabon_round, context.getString(AppResources.gabon), "ga", "fr", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_sudan, Drawables.flag_sudan, context.getString(AppResources.sudan), "sd", "ar", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_somalia, Drawables.flag_somalia_round, context.getString(AppResources.somalia), "so", "ar", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_mauritania, Drawables.flag_mauritania_round, context.getString(AppResources.mauritania), "mr", "ar", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_djibouti, Drawables.flag_djibouti, context.getString(AppResources.djibouti), "dj", "ar", storedCountry));
            countries.add(new CountryInfo(Drawables.flag_za, Drawables.flag_za_round, context.getString(AppResources.south_africa), "za", "en", storedCountry));
        }
    }

    // When two entries share the country code and none matches the language, the first one wins
    public static CountryInfo findCountry(String countryCode, String languageCode) {
        // Matching entries are copied under the list's monitor, so a concurrent loadCountries
        // cannot refill the list mid-scan. A single candidate is returned whatever its language;
        // among several, an exact language match wins.
        List<CountryInfo> countries = getCountries();
        List<CountryInfo> cList = new ArrayList<>();
        synchronized (CountryManager.countries) {
            for (CountryInfo c : countries) {
                if (TextUtils.equals(countryCode, c.countryCode)) {
                    cList.add(c);
                }
            }
        }
        // An unknown code, such as "none", finds no candidate and gives null.
        if (cList.size() == 0) {
            return null;
        } else if (cList.size() == 1) {
            return cList.get(0);
        } else {
            //有多个匹配
            for (CountryInfo c : cList) {
                if(TextUtils.equals(c.languageCode, languageCode)){
                    return c;
                }
            }
            // With three or more candidates and no language match, the method falls through to
            // null.
            if(cList.size() == 2){
                return cList.get(0);
            }
        }

        return null;
    }
}
