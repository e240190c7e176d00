/*
 * Caches keep-alive notifications for offline display and prefetches the content they link to.
 * cacheNotifications merges or replaces the stored list and caps it at the remote-config count
 * "no_net_push_cache_num". It writes the list as JSON to the no-internet prefs and can preload
 * pictures and morebuzz article or microblog details on a background executor. fetchArticleDetail
 * requests a detail tagged "offline" and, on bizCode 10000, stores its Gson JSON in the disk cache
 * under the id. loadCachedArticle reads that entry back and returns it only when the ids match.
 */
package app.push.notify;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.rx.SharedPrefsHelper;
import app.rx.AppExecutors;
import app.rx.HandlerUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.App;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.helper.AppUtils;
import app.network.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 缓存无网通知 & 提前预取
 */
public class PushCache {

    /**
     * With needMerge, existing entries are kept first and new ones are appended only if their url
     * is not already cached, stopping at the cap. For example, with a cap of 5, cached a,b,c and
     * new a,d,e,f, the result is a,b,c,d,e. Without needMerge, the new list replaces the cache.
     */
    public static void cacheNotifications(List<KeepAliveNotification> newNotifications, boolean needMerge, boolean needPrefetch) {
        List<KeepAliveNotification> cachedList = new ArrayList<>();
        int cachedCount = (int) FirebaseRemoteConfig.getInstance().getLong("no_net_push_cache_num");
        //  需要追加，先取出缓存，然后把之前缓存的加入到新的缓存里面
        if (needMerge) {
            List<KeepAliveNotification> cacheNotifications = NewsUtils.getCachedNotifications();
            // 缓存数量如果达到远程控制
            if (cacheNotifications != null && cacheNotifications.size() >= cachedCount) {

                // Returning here writes nothing and also skips the prefetch, even when
                // needPrefetch is true.
                return;
            }
            if (cacheNotifications != null) {
                // Existing entries come first, so the cap truncates new entries before old ones.
                cachedList.addAll(0, cacheNotifications);
            }
            if (newNotifications != null) {
                for (KeepAliveNotification notification : newNotifications) {
                    if (notification == null) continue;
                    boolean exist;
                    // 查重
                    if (cacheNotifications == null) {
                        exist = false;
                    } else {
                        exist = false;
                        for (KeepAliveNotification cached : cacheNotifications) {
                            // Only the previously cached list is searched, so repeated urls within
                            // newNotifications are not caught. TextUtils.equals treats two null
                            // urls as equal.
                            if (TextUtils.equals(cached.url, notification.url)) {
                                exist = true;
                                break;
                            }
                        }
                    }
                    if (!exist) {
                        cachedList.add(notification);
                        if (cachedList.size() >= cachedCount) {
                            break;
                        }
                    }
                }
            }
        } else {
            if (newNotifications != null) {
                cachedList.addAll(newNotifications);
            }
        }
        // 截取不超过远程配置的数量
        cachedList = cachedList.subList(0, Math.min(cachedList.size(), cachedCount));
        if (cachedList == null) {
            cachedList = new ArrayList<>();
        }
        Gson gson = new Gson();
        // The list is stored under "sp_key_cache_list". apply() writes asynchronously.
        SharedPrefsHelper.getNoInternetPrefs().edit().
                putString("sp_key_cache_list", gson.toJson(cachedList)).apply();

        //是否需要预加载图片数据
        if (needPrefetch && (newNotifications != null)) {
            // Prefetch covers the first cap-many new entries, whether or not they were merged. For
            // example, with a cap of 5 and 8 new entries, 5 are prefetched even if some were
            // already cached.
            List<KeepAliveNotification> finalNotifications = newNotifications.subList(0,Math.min(newNotifications.size(),cachedCount));
            if (finalNotifications != null) {
                // Entries are processed one after another on a single executor task.
                AppExecutors.getInstance().executor.execute(() -> {
                    for (KeepAliveNotification keepAliveNotification : finalNotifications) {
                        if (keepAliveNotification == null || TextUtils.isEmpty(keepAliveNotification.url)) {
                            continue;
                        }
                        // Pictures are preloaded for any scheme, but detail fetches happen only
                        // for the "morebuzz" scheme below.
                        Uri parse = Uri.parse(keepAliveNotification.url);
                        if (!TextUtils.isEmpty(keepAliveNotification.picUrl)) {
                            Glide.with(App.getContext()).load(keepAliveNotification.picUrl).preload();
                        }
                        if ("morebuzz".equals(parse.getScheme())) {
                            String action = parse.getHost();
                            if (TextUtils.isEmpty(action)) {
                                continue;
                            }
                            // The host selects the detail kind, and the "id" query parameter is
                            // the cache key used later by loadCachedArticle.
                            Map<String, String> params = AppUtils.parseQueryParams(parse);
                            switch (action) {
                                case "news_article_detail":
                                    fetchArticleDetail(params.get("id"), false);
                                    break;
                                case "micro_blog_detail":
                                    fetchArticleDetail(params.get("id"), true);
                                    break;
                                default:
                                    // ignore
                                    break;
                            }
                            try {
                                // Waits a whole number of seconds, 0 to 9, after each morebuzz
                                // entry, spreading the detail requests over time.
                                Thread.sleep(new Random().nextInt(10) * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    public static void fetchArticleDetail(String id, boolean isMicroBlog) {
        // An empty or null id makes no request.
        if (TextUtils.isEmpty(id)) return;
        Call<BaseResponse<ListArticle>> call;
        if (isMicroBlog) {
            call = ServiceFactory.create(ApiService.class)
                    .getMicroBlogDetailCall(id, "offline");
            // When the flag is on, a second accompanying request is sent and its result discarded.
            // Only the main call fills the cache.
            if (FirebaseRemoteConfig.getInstance().getBoolean("quic_request_enabled")) {
                ServiceFactory.create(ApiService.class)
                        .getMicroBlogDetailCallAccompany(id, "offline").enqueue(new EmptyArticleCallback());
            }
        } else {
            call = ServiceFactory.create(ApiService.class)
                    .getArticleDetail(id, "offline");
            if (FirebaseRemoteConfig.getInstance().getBoolean("quic_request_enabled")) {
                ServiceFactory.create(ApiService.class)
                        .getArticleDetailAccompany(id, "offline").enqueue(new EmptyArticleCallback());
            }
        }

        call.enqueue(new Callback<BaseResponse<ListArticle>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<ListArticle>> call,
                                   @NonNull Response<BaseResponse<ListArticle>> response) {
                // The call needs HTTP success, a body and bizCode 10000. Otherwise nothing is
                // cached.
                if (response.isSuccessful() && response.body() != null
                        && response.body().bizCode == 10000) {
                    ListArticle data = response.body().data;
                    if (data != null) {
                        // Serialization and the disk write are posted through
                        // HandlerUtils.postDaemon rather than run inside the callback.
                        HandlerUtils.postDaemon(() -> {
                            String jSon = new Gson().toJson(data);
                            NewsUtils.saveToDiskCache(id, jSon);
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<ListArticle>> call,
                                  @NonNull Throwable t) {
                // ignore
            }
        });
    }

    /**
     * @param id 文章id，从磁盘缓存读取Article模型
     */
    public static ListArticle loadCachedArticle(String id) {
        // An empty id returns null without opening the cache.
        if (TextUtils.isEmpty(id)) return null;
        String value = null;
        DiskLruCache cache = null;
        try {
            // The cache is opened on every call and closed in finally, even when the read fails.
            cache = NewsUtils.openPushCache();
            DiskLruCache.Value object = cache.get(id);
            // Value index 0 holds the JSON string written by saveToDiskCache.
            value = object != null ? object.getString(0) : null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ListArticle object = null;
        try {
            // A null value makes Gson return null, and malformed JSON is caught, so both cases end
            // in a null return.
            object = new Gson().fromJson(value, new TypeToken<ListArticle>() {}.getType());
        } catch (Exception e) {
            // ignore
        }
        // An entry whose stored id differs from the key is rejected.
        if (object != null && TextUtils.equals(id, object.id)) {
            return object;
        }
        return null;
    }
}
