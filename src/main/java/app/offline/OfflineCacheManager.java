package app.offline;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListOfflineArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.network.ApiService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.base.BaseApplication;
import app.network.ServiceFactory;

/**
 * Fills the offline store: stores the For You feed's articles of the kinds that can be read
 * offline, then downloads the bodies of stored, not yet cached ones and marks them cached, as many
 * as the capacity and the day's limit (remote config "offline_daily_max_cnt") leave room for.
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

    /** @param count the number of articles stored now; runs off the main thread (it waits on the network) */
    public void cacheMore(int count) {
        int room = OfflineCapacity.getCapacity() - count;
        int todayLeft = (int) FirebaseRemoteConfig.getInstance().getLong("offline_daily_max_cnt") - OfflineCapacity.getTodayCache();
        int limit = Math.min(room, todayLeft);
        if (limit <= 0) {
            return;
        }
        ListOfflineRepository repository = ListOfflineRepository.get(BaseApplication.instance);
        ApiService api = ServiceFactory.create(ApiService.class);
        Set<String> stored = new HashSet<>();
        for (ListOfflineArticle article : repository.dao.getArticles(count, true)) {
            stored.add(article.id);
        }
        for (ListOfflineArticle article : repository.getUnCachedArticles()) {
            stored.add(article.id);
        }
        try {
            int saved = 0;
            for (ListArticle article : api.getListArticle("for_you", null, "", null).blockingFirst().data) {
                if (saved < limit && isSupportedType(article.getType()) && stored.add(article.id)) {
                    repository.save(article);
                    saved++;
                }
            }
        } catch (RuntimeException error) {
            // no new articles now: the stored ones are still downloaded
        }
        int cached = 0;
        for (ListOfflineArticle article : repository.dao.getArticles(limit, false)) {
            try {
                BaseResponse<ListArticle> detail = api.getArticleDetail(article.id, null).execute().body();
                if (detail == null || detail.data == null || TextUtils.isEmpty(detail.data.body)) {
                    continue;
                }
                article.article.body = detail.data.body;
            } catch (IOException error) {
                continue;
            }
            article.setCached(true);
            article.setUpdateTime(System.currentTimeMillis());
            repository.dao.update(article);
            cached++;
        }
        OfflineCapacity.addTodayCache(cached);
    }
}
