package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.installation.AppUtils;
import app.network.ServiceFactory;
import app.rx.HandlerUtils;
import app.rx.JsonUtils;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import b.h.b.f.j.a.aj2;
import b.h.b.f.j.a.db;
import b.h.b.f.j.a.dj2;
import b.h.b.f.j.a.em2;
import b.h.b.f.j.a.g5;
import b.h.b.f.j.a.gk2;
import b.h.b.f.j.a.hm2;
import b.h.b.f.j.a.lj2;
import b.h.b.f.j.a.uj2;
import b.h.b.f.j.a.yj2;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.internal.ads.zzadz;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.a.v_2;

/**
 * Stores list and splash ads in the news prefs and keeps preloaded ads in memory per ad unit id.
 */
public class AdManager {

    /**
     * Read from resources when the class loads, so BaseApplication.instance must be set before
     * AdManager is first used.
     */
    @Nullable
    public static final String adUnitForYou =
            BaseApplication.instance.getString(R.string.ad_mob_ad_unit_for_you);
    @Nullable
    public static final String microDetailAdUnit =
            BaseApplication.instance.getString(R.string.ad_mob_ad_unit_micro_detail);

    public static RequestOptions glideOptions =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Stores the ad unless it equals the one saved under "ignore_ad". A null ad or the ignored ad
     * removes any stored list ad.
     */
    public static void saveListAd(@Nullable Ads ads) {
        if (ads != null) {
            String adJson = SharedPrefsHelper.getNewsPrefs().getString("ignore_ad", null);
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
     * False until "ad_mob_enabled" has been written to the firebase_remote_config prefs.
     */
    public static boolean isAdMobEnabled() {
        return BaseApplication.getContext().getSharedPreferences("firebase_remote_config", 0)
                .getBoolean("ad_mob_enabled", false);
    }

    /**
     * Does nothing when the app id string is empty or the flag is off. Otherwise it preloads 2 ads
     * for the for-you unit now and 1 for the micro-detail unit 5000 ms later on the main thread.
     */
    public static void initAdMob(Context context) {
        if (TextUtils.isEmpty(BaseApplication.instance.getString(R.string.ad_mob_app_id))
                || !isAdMobEnabled()) {
            return;
        }

        hm2.c().a(context, null, null);

        preloadAd(adUnitForYou, 2);
        HandlerUtils.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAd(microDetailAdUnit, 1);
            }
        }, 5000);
    }

    @SuppressLint("CheckResult")
    public static void fetchSplashAd() {
        // Asks only for the "splash_screen" spot.
        JSONObject request = new JSONObject();
        try {
            JSONArray adSpots = new JSONArray();
            JSONObject adSpot = new JSONObject();
            adSpot.put("spotId", "splash_screen");
            adSpots.put(adSpot);
            request.put("adSpots", adSpots);
        } catch (JSONException ignore) {
        }
        // onError does nothing, so a failed fetch leaves the saved splash ad as it is.
        ServiceFactory.getService(ApiService.class)
                .getAdsList(request.toString())
                .compose(RxSchedulers.ioToIoTransformer())
                .subscribe(new v_2() {
                    @Override
                    public void onSubscribe(z.a.d0.c d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse<AdsData> result = (BaseResponse<AdsData>) o;
                        // A missing or empty spot list keeps the stored splash ad. A null first
                        // spot removes it.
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
                        // A null first ad is saved as null too, which removes the stored splash
                        // ad.
                        Ads ads = adSpots.getFirstAd();
                        saveSplashAd(ads);

                        // Prefetches the image with DiskCacheStrategy.ALL, so a later load of the
                        // same URL can come from cache.
                        if (ads != null && !TextUtils.isEmpty(ads.imgUrl)) {
                            Glide.with(BaseApplication.instance)
                                    .load(ads.imgUrl)
                                    .apply(glideOptions)
                                    .into(new ImageTarget(this));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Keyed by ad unit id. Ads are appended as they load and taken from the front.
     */
    public static Map<String, List<b.h.b.f.a.u.i>> adCache = new HashMap<>();

    /**
     * Returns the oldest cached ad, or null if none is cached. Whenever the list ends up empty, 2
     * more are preloaded; for example, taking the only cached ad triggers a preload of 2.
     */
    public static b.h.b.f.a.u.i takeCachedAd(String adUnitId) {
        List<b.h.b.f.a.u.i> adList = adCache.get(adUnitId);
        if (adList == null) {
            adList = new ArrayList<>();
            adCache.put(adUnitId, adList);
        }
        b.h.b.f.a.u.i ad = null;
        if (adList.size() != 0) {
            ad = adList.remove(0);
        }
        if (adList.size() <= 0) {
            preloadAd(adUnitId, 2);
        }
        return ad;
    }

    /**
     * Requests number ads for the unit, capped at 5. Each ad handed to the load listener is
     * appended to adCache and reported as "success". The second listener reports "failed" with the
     * same action, progress and refer.
     */
    public static void preloadAd(final String adUnitId, int number) {
        BaseApplication context = BaseApplication.instance;

        AppUtils.requireNonNullMessage(context, "context cannot be null");
        lj2 loaderFactory = yj2.j.b_4;
        db adapterCreator = new db();
        gk2 builder = (gk2) new uj2(loaderFactory, context, adUnitId, adapterCreator).a(context, false);

        // Creates the unit's list when takeCachedAd has not made one yet.
        b.h.b.f.a.u.i.a listener = loadedAd -> {
            List<b.h.b.f.a.u.i> adList = adCache.get(adUnitId);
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
        // RemoteException is ignored here and in the next steps, and the request still goes ahead.
        try {
            builder.a(new g5(listener));
        } catch (RemoteException ignore) {
        }

        b.h.b.f.a.c adListener = new b.h.b.f.a.c() {
            @Override
            public void b(int i) {
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.action = "admob_request";
                reportBuilder.progress = "preload";
                reportBuilder.refer = adUnitId;
                reportBuilder.actionParam = "failed";
                Analytics.reportOrQueue(reportBuilder.build());
            }
        };
        try {
            builder.a(new aj2(adListener));
        } catch (RemoteException ignore) {
        }

        b.h.b.f.a.u.c.a optionsBuilder = new b.h.b.f.a.u.c.a();
        optionsBuilder.g = true;
        b.h.b.f.a.u.c options = optionsBuilder.a();
        try {
            builder.a(new zzadz(options));
        } catch (RemoteException ignore) {
        }

        b.h.b.f.a.d adLoader;
        try {
            adLoader = new b.h.b.f.a.d(context, builder.D1());
        } catch (RemoteException e) {
            adLoader = null;
        }

        b.h.b.f.a.e request = new b.h.b.f.a.e.a().a();
        // Cap at 5 ads per request; for example, a number of 8 requests 5.
        if (number > 5) {
            number = 5;
        }

        em2 requestData = request.a;
        try {
            adLoader.b.a(dj2.a(adLoader.a, requestData), number);
        } catch (RemoteException ignore) {
        }
    }
}
