/*
 * Applies the server's common config list to app-wide state when it arrives through onNext. Each
 * entry is dispatched on its configKey to a handler that updates AppConfig statics, preferences,
 * RxBus events or the hot-search notification; keys without a handler are ignored. Each handler
 * catches its own exceptions and reports an analytics event with refer "commonconfig_err" and an
 * action naming the key, so one bad entry does not stop the rest. After the loop, if no entry
 * carried a non-empty main tab config, any stored one is removed and a reset event is posted.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.receiver.HotSearchReceiver;
import app.rx.RxBus;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.data.MainTabConfig;
import com.fentedex.news.data.MainTabEvent;
import com.fentedex.news.data.ResetMainTabEvent;
import com.fentedex.news.data.VideoSourceApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 解析公共配置
 */

public final class CommonConfigObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<List<CommonConfigResponse>> value) {
        // Unless bizCode is 10000 and data is non-null, nothing changes, and the main tab reset
        // below does not run either.
        List<CommonConfigResponse> data = value.data;
        //解析后更新
        if (value.bizCode == 10000 && null != data) {
            // Set only by a non-empty all_main_tab_icon_text entry. It decides whether the reset
            // after the loop runs.
            boolean saveMainTabConfig = false;
            for (int i = 0; i < data.size(); i++) {
                CommonConfigResponse commonConfigResponse = data.get(i);
                String configKey = commonConfigResponse.getConfigKey();
                // An empty value clears the in-memory publishers and stores an empty string.
                // Otherwise AppConfig parses the value and the raw JSON is stored. A null
                // preferences object skips only the store, through continue, since memory has
                // already been updated.
                if ("sensitivePublisher".equals(configKey)) {
                    try {
                        String jsonValue = commonConfigResponse.getConfigValue();
                        if (TextUtils.isEmpty(jsonValue)) {
                            AppConfig.sensitivePublishers.clear();
                            if (BaseApplication.getPreferences() == null) continue;
                            BaseApplication.getPreferences().putString("sensitive_publisher", "");
                        } else {
                            AppConfig.loadSensitivePublishers(jsonValue);
                            if (BaseApplication.getPreferences() == null) continue;
                            BaseApplication.getPreferences().putString("sensitive_publisher", jsonValue);
                        }

                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "sensitivePublisher";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                } else if ("latest_news_ids".equals(configKey)) {
                    try {
                        String result = commonConfigResponse.getConfigValue();
                        if (TextUtils.isEmpty(result)) {
                            AppConfig.channelIds.clear();
                        } else {
                            JsonElement jsonElement = new JsonParser().parse(result);
                            // getAsJsonArray throws when the value is not an array, which lands in
                            // the catch and is reported.
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            if (jsonArray != null) {
                                AppConfig.channelIds.clear();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    JsonObject channelSettingObject = jsonArray.get(j).getAsJsonObject();
                                    String channelId = channelSettingObject.get("id").getAsString();
                                    String channelTitle = channelSettingObject.get("title").getAsString();
                                    AppConfig.channelIds.put(channelId, channelTitle);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "latest_news_ids";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                } else if ("lannetro_ab_test".equals(configKey)) {
                    try {
                        // Only the exact string "1" enables the flag. Any other value, including
                        // null, sets it to false.
                        AppConfig.enabled = "1".equals(commonConfigResponse.getConfigValue());
                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "lannetro_ab_test";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                } else if ("video_download_app".equals(configKey)) {
                    try {
                        String result = commonConfigResponse.getConfigValue();
                        if (TextUtils.isEmpty(result)) {
                            AppConfig.videoSources.clear();
                        } else {
                            JsonElement jsonElement = new JsonParser().parse(result);
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            if (jsonArray != null) {
                                // The old list is cleared only after the value has parsed as an
                                // array, so a malformed value keeps it. A failure inside the loop
                                // leaves a partial list.
                                AppConfig.videoSources.clear();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    VideoSourceApp videoSourceApp = new VideoSourceApp();
                                    JsonObject channelSettingObject = jsonArray.get(j).getAsJsonObject();
                                    JsonElement idObj = channelSettingObject.get("id");
                                    if (idObj != null) {
                                        String channelId = idObj.getAsString();
                                        videoSourceApp.setId(channelId);
                                    }

                                    JsonElement downloadUrlObj = channelSettingObject.get("downloadUrl");
                                    if (downloadUrlObj != null) {
                                        String downloadUrl = downloadUrlObj.getAsString();
                                        videoSourceApp.setDownloadUrl(downloadUrl);
                                    }

                                    JsonElement logoUrlObj = channelSettingObject.get("logoUrl");
                                    if (logoUrlObj != null) {
                                        String logoUrl = logoUrlObj.getAsString();
                                        videoSourceApp.setLogoUrl(logoUrl);
                                    }

                                    JsonElement appNameObj = channelSettingObject.get("appName");
                                    if (appNameObj != null) {
                                        String appName = appNameObj.getAsString();
                                        videoSourceApp.setAppName(appName);
                                    }
                                    AppConfig.videoSources.add(videoSourceApp);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "video_download_app";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                } else if ("push_channel_config".equals(configKey) || "push_channel_config_google".equals(configKey)) {
                    try {
                        if (TextUtils.isEmpty(commonConfigResponse.getConfigValue())) {
                            AppConfig.savePushChannelTab(null, null, null);
                        } else {
                            JsonElement jsonElement = new JsonParser().parse(commonConfigResponse.getConfigValue());
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            if (jsonArray != null) {
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    JsonObject channelSettingObject = jsonArray.get(j).getAsJsonObject();
                                    String name = channelSettingObject.get("name").getAsString();
                                    String url = channelSettingObject.get("url").getAsString();
                                    String id = channelSettingObject.get("id").getAsString();

                                    AppConfig.savePushChannelTab(name, id, url);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "push_channel_config";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                } else if ("all_main_tab_icon_text".equals(configKey)) {
                    try {
                        String result = commonConfigResponse.getConfigValue();
                        if (!TextUtils.isEmpty(result)) {
                            saveMainTabConfig = true;
                            SharedPreferences preferences = SharedPrefsHelper.getPrefs("navigation_icon", Context.MODE_PRIVATE);
                            preferences.edit().putString("mainTabConfig", result).apply();
                            Gson gson = new Gson();
                            // MainTabConfigToken supplies the generic List<MainTabConfig> type
                            // that Gson needs to build the list.
                            List<MainTabConfig> mainTabConfigs = gson.fromJson(result, new MainTabConfigToken(this).getType());
                            // Posted on the shared RxBus subject, so its subscribers receive the
                            // parsed tabs.
                            RxBus.Holder.INSTANCE.subject.onNext(new MainTabEvent(mainTabConfigs));
                        }
                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "all_main_tab_icon_text";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                } else if ("notification_hot_bar".equals(configKey)) {
                    try {
                        String result = commonConfigResponse.getConfigValue();
                        if (!TextUtils.isEmpty(result)) {
                            HotSearchReceiver.sendHotSearchList(BaseApplication.instance, result);
                        }
                    } catch (Exception e) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "notification_hot_bar";
                        builder.refer = "commonconfig_err";
                        Analytics.reportOrQueue(builder.build());
                    }
                }
            }

            // Without a fresh config, any stored one is removed. ResetMainTabEvent is posted only
            // when something was actually removed.
            if (!saveMainTabConfig) {
                SharedPreferences preferences = SharedPrefsHelper.getPrefs("navigation_icon", Context.MODE_PRIVATE);
                if (preferences.contains("mainTabConfig")) {
                    preferences.edit().remove("mainTabConfig").apply();
                    RxBus.Holder.INSTANCE.subject.onNext(new ResetMainTabEvent());
                }
            }
        }
    }

    /**
     * Request errors are ignored, and every config value keeps its last applied state.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
