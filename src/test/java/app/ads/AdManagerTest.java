/*
 * Robolectric tests of AdManager's stored ads and its in-memory ad cache. They cover the saved
 * list and splash ads, the ignore_ad preference that suppresses a list ad, the failure report from
 * a preload that an empty cache starts, and clear() wiping all of these.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.analytics.Analytics;
import app.rx.JsonUtils;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.Ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void keepsTheListAdUnlessItIsTheIgnoredOne() {
        Ads ad = new Ads();
        ad.imgUrl = "https://cdn.example/ad.png";
        ad.linkUrl = "https://www.newsco.example/promo";
        AdManager.saveListAd(ad);
        assertEquals(ad, AdManager.getListAd());

        // An ignore_ad entry holding the same ad as JSON makes a later save leave no list ad
        // stored.
        SharedPrefsHelper.getNewsPrefs().edit().putString("ignore_ad", JsonUtils.GSON.toJson(ad)).commit();
        AdManager.saveListAd(ad);
        assertNull(AdManager.getListAd());

        AdManager.saveSplashAd(ad);
        assertEquals(ad, AdManager.getSplashAd());
        // Saving null removes the stored splash ad.
        AdManager.saveSplashAd(null);
        assertNull(AdManager.getSplashAd());
    }

    @Test
    public void anEmptyCacheAsksForMoreAndReportsTheOutcome() {
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        Analytics.pendingReports.clear();
        // An empty cache returns null at once and starts a preload for that unit.
        assertNull(AdManager.takeCachedAd("unit-1"));
        // Idling runs the main-looper work the preload posted, including its report.
        ShadowLooper.idleMainLooper();
        // No ad network answers here, so the preload ends in a reported failure.
        assertEquals(1, Analytics.pendingReports.size());
        Report report = Analytics.pendingReports.get(0);
        assertEquals("admob_request", report.action);
        assertEquals("unit-1", report.refer);
        // The report names the ad unit in refer and the outcome in actionParam.
        assertEquals("failed", report.actionParam);
    }

    @Test
    public void aCountrySwitchForgetsEveryAd() {
        Ads ad = new Ads();
        ad.imgUrl = "https://cdn.example/ad.png";
        AdManager.saveListAd(ad);
        AdManager.saveSplashAd(ad);
        // An empty list is enough: the size check shows clear() empties the whole map, not just
        // its lists.
        AdManager.adCache.put("unit-2", new java.util.ArrayList<>());
        AdManager.clear();
        assertNull(AdManager.getListAd());
        assertNull(AdManager.getSplashAd());
        assertEquals(0, AdManager.adCache.size());
    }
}
