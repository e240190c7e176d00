/*
 * Stores push notifications not seen before into the notification table, then asks the list loader
 * to reload. Each entry's url is the deduplication key in PushDataHandler and also carries the id
 * parameter that the row is stored under. The info type picks a numeric row type; for "push"
 * entries the url host picks it.
 */
package app.push;

import android.net.Uri;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.helper.AppUtils;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListNotification;
import com.fentedex.news.fcm.NotificationInfo;
import com.fentedex.news.fcm.NotificationListFragment;

import java.util.List;
import java.util.Map;

public class NotificationSaveTask implements Runnable {
    public final NotificationListFragment.DataCallback listener;
    public final List notifications;

    public NotificationSaveTask(NotificationListFragment fragment, NotificationListFragment.DataCallback listener, List notifications) {
        this.listener = listener;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        for (NotificationInfo info : (List< NotificationInfo >) notifications) {
            // The url is marked processed before the id check, so an entry with no id is dropped
            // now and also skipped on later runs. Empty urls are never marked.
            if (!PushDataHandler.Holder.INSTANCE.isProcessed(info.url) && !TextUtils.isEmpty(info.url)) {
                PushDataHandler.Holder.INSTANCE
                        .markProcessed(info.url);
                Uri uri = Uri.parse(info.url);
                ListNotification notificationEntity = new ListNotification();
                // Type codes are 3 to 8 for the named info types. For "push", host
                // news_article_detail gives 1 and news_video_detail gives 2. Any other type or
                // host leaves the entity's default type.
                if (TextUtils.equals("lannetro", info.type)) {
                    notificationEntity.setType(3);
                }else if(TextUtils.equals("football_match", info.type)){
                    notificationEntity.setType(4);
                }else if(TextUtils.equals("youtube", info.type)){
                    notificationEntity.setType(5);
                }else if(TextUtils.equals("listening", info.type)){
                    notificationEntity.setType(6);
                }else if(TextUtils.equals("specialCoverage", info.type)){
                    notificationEntity.setType(7);
                } else if (TextUtils.equals("live", info.type)) {
                    notificationEntity.setType(8);
                }else if(TextUtils.equals("push",info.type) && uri.getHost() != null){
                    switch (uri.getHost()){
                        case "news_article_detail":
                            notificationEntity.setType(1);
                            break;
                        case "news_video_detail":
                            notificationEntity.setType(2);
                            break;
                    }
                }

                Map<String, String> params = AppUtils.parseQueryParams(uri);
                String id = params.get("id");
                // A row needs a non-empty "id" among the parsed url parameters; without one
                // nothing is inserted for this entry.
                if (TextUtils.isEmpty(id)) {
                    continue;
                } else {
                    notificationEntity.setNotificationId(id);
                    notificationEntity.setPushTime(info.pushTime);
                    notificationEntity.setImgUrl(info.picUrl);
                    notificationEntity.setDuration(info.duration);
                    notificationEntity.setTitle(info.title);
                    notificationEntity.setContent(info.message);
                    notificationEntity.setAuthor(info.postSource);
                    notificationEntity.setSpecialCoverageId(info.specialCoverageId);
                    // New rows are stored with isRead set to 0, the field markAsRead later updates
                    // through the DAO.
                    notificationEntity.setIsRead(0);
                    notificationEntity.setActionUrl(info.url);
                    DBManager.getInstance(BaseApplication.instance).notificationDao().insert(notificationEntity);
                }
            }
        }

        // The listener must be a NotificationListLoader. The reload runs on this task's thread
        // after all inserts, so the emitted list includes them.
        if (listener != null) {
            ((NotificationListLoader)listener).loadNotifications();
        }
    }
}
