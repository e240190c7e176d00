/*
 * Keeps the app's ad state in two places: server-chosen list and splash ads saved as JSON in the
 * news preferences, and an in-memory queue of Google Mobile Ads native ads for each ad unit.
 * initAdMob starts the SDK only when an app ID string exists and the remote-config flag is on,
 * then fills the queues through preloadAd. takeCachedAd pops from a queue and starts a refill once
 * it is empty, while the loader callbacks built in preloadAd append to the same adCache map.
 * fetchSplashAd asks the backend for the splash spot, stores its first ad and pulls the ad image
 * through Glide. clear drops both stored ads and every queue.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.HandlerUtils;
import app.rx.JsonUtils;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdManager {

    /**
     * Both ad unit IDs are read from string resources when the class first loads, so
     * BaseApplication.instance must already be set by then.
     */
    @Nullable
    public static final String adUnitForYou =
            BaseApplication.instance.getString(R.string.ad_mob_ad_unit_for_you);
    @Nullable
    public static final String microDetailAdUnit =
            BaseApplication.instance.getString(R.string.ad_mob_ad_unit_micro_detail);

    /**
     * DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so the splash
     * image fetched below can be loaded from disk later.
     */
    public static RequestOptions glideOptions =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * A non-null ad is stored under "list_ad" unless it equals the ad saved under "ignore_ad"; a
     * null ad or a match removes "list_ad" instead. For example, with ad X saved as ignore_ad,
     * saveListAd(X) clears the stored list ad rather than storing X.
     */
    public static void saveListAd(@Nullable Ads ads) {
        if (ads != null) {
            String adJson = SharedPrefsHelper.getNewsPrefs().getString("ignore_ad", null);
            // With no "ignore_ad" entry the ad is compared against null.
            Ads ignoreAd =  adJson != null ? JsonUtils.fromJson(adJson, Ads.class) : null;
            if (!ads.equals(ignoreAd)) {
                SharedPrefsHelper.getNewsPrefs().edit()
                        .putString("list_ad", JsonUtils.GSON.toJson(ads))
                        .apply();
                return;
            }
        }
        SharedPrefsHelper.getNewsPrefs().edit()
                .remove("list_ad")
                .apply();
    }

    /**
     * Null removes the stored splash ad, so a later getSplashAd returns null.
     */
    public static void saveSplashAd(@Nullable Ads ads) {
        if (ads == null) {
            SharedPrefsHelper.getNewsPrefs().edit()
                    .remove("splash_ad")
                    .apply();
        } else {
            SharedPrefsHelper.getNewsPrefs().edit()
                    .putString("splash_ad", JsonUtils.GSON.toJson(ads))
                    .apply();
        }
    }

    /**
     * Returns null when nothing is stored under "list_ad".
     */
    @Nullable
    public static Ads getListAd() {
        String json = SharedPrefsHelper.getNewsPrefs().getString("list_ad", null);
        return json != null ? JsonUtils.fromJson(json, Ads.class) : null;
    }

    @Nullable
    public static Ads getSplashAd() {
        String json = SharedPrefsHelper.getNewsPrefs().getString("splash_ad", null);
        return json != null ? JsonUtils.fromJson(json, Ads.class) : null;
    }

    /**
     * Reads a separate preferences file, not the news preferences; the flag defaults to false, so
     * AdMob stays off until something writes true there.
     */
    public static boolean isAdMobEnabled() {
        return BaseApplication.getContext().getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE)
                .getBoolean("ad_mob_enabled", false);
    }

    /**
     * Does nothing when the app ID resource is empty or the flag is off, so neither the SDK start
     * nor any preload happens in that case.
     */
    public static void initAdMob(Context context) {
        if (TextUtils.isEmpty(BaseApplication.instance.getString(R.string.ad_mob_app_id))
                || !isAdMobEnabled()) {
            return;
        }

        MobileAds.initialize(context);

        // Two ads for the for-you unit are requested at once; the single micro-detail request
        // waits 5000 ms on the main handler.
        preloadAd(adUnitForYou, 2);
        HandlerUtils.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAd(microDetailAdUnit, 1);
            }
        }, 5000);
    }

    /**
     * Sends a body of the form {"adSpots":[{"spotId":"splash_screen"}]}. The subscription is not
     * kept, which is why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void fetchSplashAd() {
        JSONObject request = new JSONObject();
        try {
            JSONArray adSpots = new JSONArray();
            JSONObject adSpot = new JSONObject();
            adSpot.put("spotId", "splash_screen");
            adSpots.put(adSpot);
            request.put("adSpots", adSpots);
        } catch (JSONException ignore) {
        }
        ServiceFactory.create(ApiService.class)
                .getAdsList(request.toString())
                .compose(RxSchedulers.ioToIoTransformer())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse<AdsData> result = (BaseResponse<AdsData>) o;
                        // A missing or empty response leaves the stored splash ad untouched,
                        // whereas a null first spot clears it.
                        if (result == null || result.data == null
                                || result.data.adSpots == null
                                || result.data.adSpots.isEmpty()) {
                            return;
                        }
                        AdSpots adSpots = result.data.adSpots.get(0);
                        if (adSpots == null) {
                            saveSplashAd(null);
                            return;
                        }
                        // getFirstAd may return null, and saveSplashAd(null) then clears the
                        // stored splash ad.
                        Ads ads = adSpots.getFirstAd();
                        saveSplashAd(ads);

                        // ImageTarget discards the drawable, so this load only puts the image into
                        // Glide's caches with glideOptions.
                        if (ads != null && !TextUtils.isEmpty(ads.imgUrl)) {
                            Glide.with(BaseApplication.instance)
                                    .load(ads.imgUrl)
                                    .apply(glideOptions)
                                    .into(new ImageTarget(this));
                        }
                    }

                    // Errors are dropped, and the previously stored splash ad stays in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Maps an ad unit ID to a first-in, first-out list of loaded native ads. Lists are created
     * lazily, both here in takeCachedAd and in the load listener.
     */
    public static Map<String, List<UnifiedNativeAd>> adCache = new HashMap<>();

    /**
     * Fills the native-ad cache of both ad units (2 each) when AdMob ads are enabled.
     */
    public static void preload() {
        if (isAdMobEnabled()) {
            preloadAd(adUnitForYou, 2);
            preloadAd(microDetailAdUnit, 2);
        }
    }

    /**
     * Forgets every ad: the stored list and splash ads and the cached native ads (the country
     * changed, so they no longer fit).
     */
    public static void clear() {
        SharedPrefsHelper.getNewsPrefs().edit().remove("list_ad").remove("splash_ad").apply();
        adCache.clear();
    }

    /**
     * Returns the oldest cached ad, or null when the list is empty. A refill of 2 starts whenever
     * the list is empty after the take, without checking isAdMobEnabled. For example, a list of 1
     * returns that ad and starts a load, while a list of 2 returns one ad and loads nothing.
     */
    public static UnifiedNativeAd takeCachedAd(String adUnitId) {
        List<UnifiedNativeAd> adList = adCache.get(adUnitId);
        if (adList == null) {
            adList = new ArrayList<>();
            adCache.put(adUnitId, adList);
        }
        UnifiedNativeAd ad = null;
        if (adList.size() != 0) {
            ad = adList.remove(0);
        }
        if (adList.size() <= 0) {
            preloadAd(adUnitId, 2);
        }
        return ad;
    }

    /**
     * Each ad the loader delivers is appended to adCache and reported as an
     * "admob_request"/"preload" success with the ad unit as refer. A load failure is reported with
     * the same fields and "failed".
     */
    public static void preloadAd(final String adUnitId, int number) {
        BaseApplication context = BaseApplication.instance;

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = loadedAd -> {
            List<UnifiedNativeAd> adList = adCache.get(adUnitId);
            if (adList == null) {
                adList = new ArrayList<>();
                adCache.put(adUnitId, adList);
            }
            adList.add(loadedAd);

            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.action = "admob_request";
            reportBuilder.progress = "preload";
            reportBuilder.refer = adUnitId;
            reportBuilder.actionParam = "success";
            Analytics.reportOrQueue(reportBuilder.build());
        };
        builder.forUnifiedNativeAd(listener);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.action = "admob_request";
                reportBuilder.progress = "preload";
                reportBuilder.refer = adUnitId;
                reportBuilder.actionParam = "failed";
                Analytics.reportOrQueue(reportBuilder.build());
            }
        };
        builder.withAdListener(adListener);

        // Image assets come back as URLs instead of being downloaded by the SDK.
        NativeAdOptions options = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build();
        builder.withNativeAdOptions(options);

        AdLoader adLoader = builder.build();

        AdRequest request = new AdRequest.Builder().build();
        // Requests are capped at 5 ads, so asking for 8 loads 5.
        if (number > 5) {
            number = 5;
        }

        adLoader.loadAds(request, number);
    }
}
