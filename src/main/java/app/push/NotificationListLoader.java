/*
 * Loads every stored notification from the DAO, wraps each in a NotificationBean tagged with its
 * type, and lets the fragment add a top placeholder. It then emits the list once and completes the
 * RxJava emitter. NotificationSaveTask calls loadNotifications after its inserts, so the emitted
 * list reflects the saved rows.
 */
package app.push;

import com.fentedex.news.data.ListNotification;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.data.NotificationDao;
import com.fentedex.news.fcm.NotificationListFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

public class NotificationListLoader implements NotificationListFragment.DataCallback {

    public final NotificationDao dao;
    public final NotificationListFragment fragment;

    public final ObservableEmitter<List<NotificationBean>> emitter;

    public NotificationListLoader(NotificationListFragment fragment, NotificationDao dao, ObservableEmitter<List<NotificationBean>> emitter) {
        this.fragment = fragment;
        this.dao = dao;
        this.emitter = emitter;
    }

    /**
     * A null or empty DAO result still emits a list holding only what addTopPlaceholder adds, so
     * subscribers always get one onNext followed by onComplete.
     */
    public void loadNotifications() {
        List<ListNotification> listNotification = dao.getData();
        List<NotificationBean> results = new ArrayList<>();
        if (listNotification != null && listNotification.size() > 0) {
            for (int i = 0; i < listNotification.size(); i++) {
                NotificationBean<ListNotification> notificationBean = new NotificationBean<>();
                // The type is copied next to the row itself, so consumers can read it from the
                // bean without unwrapping data.
                notificationBean.type = listNotification.get(i).getType();
                notificationBean.data = listNotification.get(i);
                results.add(notificationBean);
            }
        }
        NotificationListFragment.addTopPlaceholder(fragment, results);
        emitter.onNext(results);
        emitter.onComplete();
    }
}
