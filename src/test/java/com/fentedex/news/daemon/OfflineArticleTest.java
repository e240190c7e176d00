/*
 * Caches one keep-alive item together with its article, deletes that article from the backend,
 * then opens the main screen with the offline link (isLocal=true) and waits for the article page
 * to show the title. The test therefore passes only if the article page reads the cached copy. The
 * backend is started before each test and stopped after it.
 */
package com.fentedex.news.daemon;

import android.content.Intent;
import android.net.Uri;

import app.base.BaseApplication;
import app.network.LocalBackend;
import app.push.notify.PushCache;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article kept for offline pushes opens from the cache when its push link says so, with the server no help. */
@RunWith(RobolectricTestRunner.class)
public class OfflineArticleTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void keptArticleOpensFromTheCache() throws Exception {
        // Sets the remote-config default for no_net_push_cache_num to 1, matching the single item
        // cached next.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("no_net_push_cache_num", (Object) 1));
        KeepAliveNotification item = new KeepAliveNotification();
        item.title = "Accra opens its new harbour bridge";
        item.url = "morebuzz://news_article_detail?id=a1";
        // The item's URL carries the article id a1, which PushCache uses for the stored article.
        PushCache.cacheNotifications(Collections.singletonList(item), false, true);
        // The article is fetched and stored in the background; the wait ends once
        // loadCachedArticle returns it.
        LocalBackend.waitFor(() -> PushCache.loadCachedArticle("a1") != null);
        // Removes a1 from the backend's articles through the iterator while walking the array, so
        // the server can no longer serve that article.
        for (Iterator<JsonElement> articles = server.backend.data.getAsJsonArray("articles").iterator(); articles.hasNext(); ) {
            if ("a1".equals(articles.next().getAsJsonObject().get("id").getAsString())) {
                articles.remove();
            }
        }

        // the offline push's link, as the splash screen hands it to the main screen
        server.startMain(new Intent(BaseApplication.getContext(), MainActivity.class)
                .setData(Uri.parse("morebuzz://news_article_detail?id=a1&isLocal=true")));
        // The main screen must start NewsDetailActivity from the link's data.
        NewsDetailActivity detail = LocalBackend.started(NewsDetailActivity.class);
        // The page can only show this title from the cache, since the backend no longer holds a1.
        LocalBackend.waitFor(() -> LocalBackend.texts(detail.getWindow().getDecorView()).contains("Accra opens its new harbour bridge"));
    }
}
