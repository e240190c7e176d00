/*
 * Records a watched video as a history row of type 1 in the app database.
 */
package app.video.detail.ui;

import app.base.BaseApplication;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.data.ListVideo;

public final class HistoryInsertRunnable implements Runnable {
    public final ListVideo video;

    public HistoryInsertRunnable(ListVideo video) {
        this.video = video;
    }

    @Override
    public final void run() {
        HistoryDao historyDao = DBManager.getInstance(BaseApplication.instance).historyDao();
        ListHistory listHistory = new ListHistory();
        listHistory.setType(1);
        listHistory.setHistoryId(video.id);
        // The read time is taken when run executes, in epoch milliseconds, not when the runnable
        // is created.
        listHistory.setReadTime(System.currentTimeMillis());
        listHistory.setVideo(video);
        historyDao.insert(listHistory);
    }
}
