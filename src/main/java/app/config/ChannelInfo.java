/*
 * Resolves the app's package name, version name and code, and distribution channel into static
 * fields, and builds a user-agent string from them and from country and installation data. init
 * must run first with a Context: it opens the default shared preferences, reads version data from
 * manifest metadata and the package, and takes the channel embedded in the installed APK. A
 * channel already stored in preferences overrides that value, then a string resource and a fixed
 * default fill any gap, and the result is written back. readPrebuiltChannel relies on the
 * packageName set by init, and buildUserAgent caches its first result, so later channel or country
 * changes do not reach it.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.country.CountryManager;
import app.installation.InstallationId;
import app.tracking.res.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * brief 渠道信息
 */

public class ChannelInfo {

    /**
     * Built by string concatenation, so a missing metadata key becomes the text "null" rather than
     * null.
     */
    public static String versionName;
    public static String channel;
    public static String packageName;
    /**
     * The raw channel read from the APK before any override; null when the APK carries no channel
     * block.
     */
    public static String apkChannel;
    public static String prebuiltChannel;
    /**
     * Decimal text of the package versionCode, e.g. 34 becomes "34"; stays null if init failed
     * before reaching it.
     */
    public static String versionCode;
    /**
     * Null until init runs; setChannel skips persisting while it is null.
     */
    public static SharedPreferences prefs;

    // test flag
    public static Boolean testFlag = null;

    static {
        // makes sure UrlConfig is initialized first
        String cdnHost = UrlConfig.cdnHost;
    }

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            ChannelInfo.packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(ChannelInfo.packageName,
                    PackageManager.GET_META_DATA);
            ChannelInfo.versionName = appInfo.metaData.get("com.fentedex.news.VersionName") + "";
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ChannelInfo.versionCode = packageInfo.versionCode + "";
            String channelValue = readApkChannel(context);
            ChannelInfo.channel = ChannelInfo.channel = channelValue;
            ChannelInfo.apkChannel = channelValue;

            // A stored channel wins over the APK value, so once a channel has been saved below, an
            // install with a different embedded channel keeps the stored one; on first run the APK
            // value is the default.
            ChannelInfo.channel = prefs.getString("africanews_channel", channelValue);

            // Fallback chain: stored or APK value, then the build_channel string resource, then
            // the literal "newsco".
            if (TextUtils.isEmpty(ChannelInfo.channel)) {
                ChannelInfo.channel = context.getString(AppResources.build_channel);
            }
            if (TextUtils.isEmpty(ChannelInfo.channel)) {
                ChannelInfo.channel = "newsco";
            }
            // Must come after packageName is set, since the prebuilt file name is built from it.
            ChannelInfo.prebuiltChannel = readPrebuiltChannel();
            try {
                appInfo.metaData.getString("PATCH_ID");
            } catch (Exception e) {
                // PATCH_ID is optional
            }

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("africanews_channel", ChannelInfo.channel);
            // commit writes synchronously, unlike the apply used in setChannel.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reads the channel info embedded in the installed APK
    @Nullable
    public static String readApkChannel(Context context) {
        // Takes the installed APK's path, asks the channel reader for the raw JSON block stored in
        // that file, parses it into a map and returns its "channel" entry.
        String sourceDir = null;

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();

            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            }
        } catch (Throwable t) {
        }

        // Without a source path there is no file to read, so the result is null.
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }

        File file = new File(sourceDir);
        HashMap<String, String> hashMap = null;

        try {
            // Null when the APK carries no channel block, which leaves hashMap null and the method
            // returns null.
            String content = com.meituan.android.walle.ChannelReader.getRaw(file);

            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> iterator = jsonObject.keys();
                hashMap = new HashMap<String, String>();

                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    hashMap.put(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hashMap = null;
        }

        com.meituan.android.walle.ChannelInfo result;

        if (hashMap == null) {
            result = null;
        } else {
            // Example: {"channel":"ch01","k":"v"} yields "ch01" with extras {k=v}; a block without
            // a "channel" key yields null.
            String channel = hashMap.get("channel");
            hashMap.remove("channel");
            result = new com.meituan.android.walle.ChannelInfo(channel, hashMap);
        }

        if (result != null) {
            return result.getChannel();
        }

        return null;
    }

    /**
     * Cache for buildUserAgent; once set it is returned unchanged for the life of the process.
     */
    public static volatile String userAgent = null;

    @NonNull
    public static String buildUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }

        // Each field is a space-prefixed "name/value" pair, e.g. " version/1.2 build/34
        // channel/ch01".
        StringBuilder sb = new StringBuilder(" company/newsco");
        final String key_client = "newsco";

        try {
            sb.append(" client/").append(key_client);

            sb.append(" county/").append(CountryManager.getStoredCountry());
            sb.append(" lan/").append(CountryManager.getLanguageCode());
            sb.append(" operatorId/").append(CountryManager.getCountryId());

            sb.append(" version/").append(getVersionName());
            sb.append(" build/").append(getVersionCode());
            // URL-encoding keeps spaces and slashes in device strings from blurring the pair
            // format, e.g. model "Pixel 7" becomes "Pixel+7".
            sb.append(" android/").append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            sb.append(" manufacturer/").append(URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
            sb.append(" model/").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            sb.append(" channel/").append(getChannel());
            sb.append(" deviceId/").append(InstallationId.getInstance().getInstallationId());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Not synchronized: two threads making the first call may both build the string, and the
        // last write wins.
        userAgent = sb.toString();
        return userAgent;
    }

    /**
     * Returns "unknown" for null or empty, so callers never receive null from it.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            return "unknown";
        } else {
            return versionName;
        }
    }

    /**
     * Unlike getVersionName, returns null if init has not set it.
     */
    public static String getVersionCode() {
        return versionCode;
    }

    /**
     * Reads the classpath resource "/assets/config.properties" once and caches the answer in
     * testFlag. Only a "test" value of "true", ignoring case, gives true; a missing resource or
     * key, or any load error, gives false.
     */
    public static boolean isTestMode() {
        if (testFlag == null) {
            InputStream is = ChannelInfo.class.getResourceAsStream("/assets/config.properties");
            Properties properties = new Properties();

            try {
                properties.load(is);
                testFlag = Boolean.parseBoolean(properties.getProperty("test"));
            } catch (Exception e) {
                testFlag = false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return testFlag;
    }

    // reads the first token of <ro.prebuilt.path>/<package name>.txt
    public static String readPrebuiltChannel() {
        String result = null;
        String packagePath = null;

        try {
            try {
                // android.os.SystemProperties is not public API, so it is reached by reflection;
                // any failure leaves packagePath null and the method returns null.
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                Method method = SystemProperties.getMethod("get", new Class[]{String.class});
                Object[] params = new Object[]{new String("ro.prebuilt.path")};
                String prebuiltPath = (String) method.invoke(SystemProperties, params);
                packagePath = prebuiltPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }

        if (TextUtils.isEmpty(packagePath)) {
            return result;
        }

        // Example: a property value "/system/etc/prebuilt" and package "a.b" give the file
        // "/system/etc/prebuilt/a.b.txt".
        File file = new File(packagePath, packageName + ".txt");

        if (file.exists() == false) {
            return result;
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            result = new String(buffer);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result != null) {
            // Only the first whitespace-separated token counts, e.g. "  ch01 extra\n" yields
            // "ch01".
            String[] elements = result.trim().split("\\s");
            result = elements[0];
        }

        return result;
    }

    /**
     * Persists with apply, which writes asynchronously; the cached userAgent and
     * RestrictChannels.restricted are not recomputed here.
     */
    public static void setChannel(String channel) {
        ChannelInfo.channel = channel;

        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("africanews_channel", channel);
            edit.apply();
        }
    }

    /**
     * Lazily replaces a null or empty channel with "newsco", so it never returns null or empty.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(ChannelInfo.channel)) {
            ChannelInfo.channel = "newsco";
        }
        return ChannelInfo.channel;
    }
}
