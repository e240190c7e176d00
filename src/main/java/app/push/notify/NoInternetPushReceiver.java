/*
 * Receives its own broadcast action and shows a local notification built from a randomly chosen
 * preloaded article. registerNoInternetReceiver registers a fresh instance for that action.
 * onReceive acts only while the "sp_key_notification_showed" flag is false and AppConfig returns a
 * non-empty preloaded list. It fills a NotificationInfo from the article's title, first image, id
 * and publisher, picks a deep link by content type, marks it "local" and hands it to
 * PushDataHandler for display.
 */
package app.push.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.ads.AppConfig;
import app.push.PushDataHandler;
import app.rx.SharedPrefsHelper;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fcm.NotificationInfo;

import java.util.List;
import java.util.Random;

/**
 * 无网络push处理  本地推送
 */
public class NoInternetPushReceiver extends BroadcastReceiver {

    /**
     * The sender must use this exact string, because it is both the filter action and the value
     * matched in onReceive.
     */
    static final String NO_INTERNET_PUSH_ACTION = "no_internet_push_action1";

    // 注册无网络推送广播
    public static void registerNoInternetReceiver(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(NO_INTERNET_PUSH_ACTION);
        // Each call adds another receiver instance for the same action.
        context.registerReceiver(new NoInternetPushReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        //无网络推送开启状态
        if (NO_INTERNET_PUSH_ACTION.equals(action)
                && !SharedPrefsHelper.getKeyValuePrefs().getBoolean("sp_key_notification_showed", false)) {
            List<ListArticle> articles = AppConfig.getPreloadArticles();
            if (articles != null && articles.size() > 0) {
                // Picks a uniform index in [0, size). For example, a size of 5 gives 0 to 4.
                ListArticle article = articles.get(new Random().nextInt(articles.size()));

                NotificationInfo notificationInfo = new NotificationInfo();
                if (article != null) {
                    notificationInfo.message = article.title;
                    // With no image list or an empty one, picUrl stays null.
                    notificationInfo.picUrl = article.imgUrls != null && !article.imgUrls.isEmpty() ? article.imgUrls.get(0) : null;

                    notificationInfo.category = article.id;
                    if (article.publisher != null) {
                        notificationInfo.postSource = article.publisher.name;
                    }
                    notificationInfo.pushTime = System.currentTimeMillis();

                    switch (article.getContentType()) {
                        // 微博
                        case 2:
                            if (TextUtils.isEmpty(notificationInfo.picUrl)) {
                                notificationInfo.picUrl = article.microblogVOS != null && !article.microblogVOS.isEmpty() ? article.microblogVOS.get(0).thumbnail : null;
                            }
                            notificationInfo.url = new StringBuilder("morebuzz://micro_blog_detail?id=").append(article.id).toString();
                            break;
                        // 文章
                        case 0:
                            notificationInfo.type = "article";
                            notificationInfo.url = new StringBuilder("morebuzz://news_article_detail?id=").append(article.id).append("&isLocal=true").toString();
                            break;
                        default:
                            break;
                    }
                }
                // This runs even when the chosen article is null, so a notification with empty
                // fields is still shown.
                notificationInfo.pendingAction = "local";//标记
                //展示本地推送
                PushDataHandler.Holder.INSTANCE.showNotification(notificationInfo);
            }
        }
    }
}
