package app.offline;

import com.fentedex.news.data.ListOfflineArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.base.BaseApplication;

/**
 * Fills the offline store: marks stored, not yet cached articles as cached, as many as the
 * capacity and the day's limit (remote config "offline_daily_max_cnt") leave room for.
 */
public class OfflineCacheManager {

    public static final Executor workExecutor = Executors.newSingleThreadExecutor();
    public static final Executor resultExecutor = Executors.newSingleThreadExecutor();

    private static final OfflineCacheManager INSTANCE = new OfflineCacheManager();

    public static OfflineCacheManager getInstance() {
        return INSTANCE;
    }

    /** Text, single-picture, multi-picture and big-picture articles can be read offline. */
    public static boolean isSupportedType(int type) {
        return type == 0 || type == 1 || type == 2 || type == 7;
    }

    /** @param count the number of articles stored now */
    public void cacheMore(int count) {
        int room = OfflineCapacity.getCapacity() - count;
        int todayLeft = (int) FirebaseRemoteConfig.getInstance().getLong("offline_daily_max_cnt") - OfflineCapacity.getTodayCache();
        int limit = Math.min(room, todayLeft);
        if (limit <= 0) {
            return;
        }
        ListOfflineRepository repository = ListOfflineRepository.get(BaseApplication.instance);
        List<ListOfflineArticle> articles = repository.dao.getArticles(limit, false);
        for (ListOfflineArticle article : articles) {
            article.setCached(true);
            article.setUpdateTime(System.currentTimeMillis());
            repository.dao.update(article);
        }
        OfflineCapacity.addTodayCache(articles.size());
    }
}
