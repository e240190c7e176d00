/*
 * Handles a deferred app link from the Facebook SDK. When a target URI is present, it stores the
 * URI with a flag that stops further fetches, reports it, applies the channel from the
 * transsnet_source query parameter, and opens the URI through the UI bus on the main thread.
 */
package app.tracking;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.config.ChannelInfo;
import app.rx.HandlerUtils;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.report.Report;
import com.facebook.applinks.AppLinkData;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;

/**
 * FB的回调接口
 */

public final class DeepLinkHandler implements AppLinkData.CompletionHandler{
    @Override
    public void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData) {
        // With no link or no target URI nothing is saved, so the fetch flag stays as it was.
        if (appLinkData == null) {
            return;
        }

        Uri targetUri = appLinkData.getTargetUri();
        if (targetUri == null) {
            return;
        }
        SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();
        //保存 下次不再 请求fb
        prefs.edit().putBoolean("fetch_facebook_data", false)
                //保存 获取的link
                .putString("deep_link_data", appLinkData.getTargetUri().toString())
                .apply();
        Report report = new Report.Builder()
                .setEventParam(targetUri.toString())
                .setEventPage("deeplink")
                .setKey("facebook")
                .build();
        Analytics.reportOrQueue(report);

        Analytics.logEvent("deeplink2", new Object[0]);

        String channelId = targetUri.getQueryParameter("transsnet_source");

        // The channel is updated in both Sprite and ChannelInfo only when the parameter is present
        // and non-empty.
        if (!TextUtils.isEmpty(channelId)) {
            Sprite.getInstance().setChannel(channelId);
            ChannelInfo.setChannel(channelId);
        }

        // URIs that contain this marker are stored and reported but not opened.
        if (!targetUri.toString().contains("wyfSkrSkr")) {
            String uri = targetUri.toString();
            // Opening is posted to the main thread; if the UI bus service is unavailable, the link
            // is not opened.
            HandlerUtils.postMain(() -> {
                UIBusService uiBusService = PluginUtils.getService(UIBusService.class);
                if (uiBusService != null) {
                    uiBusService.openUri(uri, null);
                }
            });
        }
    }
}
