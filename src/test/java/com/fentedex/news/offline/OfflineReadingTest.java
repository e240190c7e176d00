package com.fentedex.news.offline;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.ads.AppConfig;
import app.base.BaseApplication;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListOfflineRepository;
import app.network.LocalBackend;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.waitFor;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline table: filled when the app goes to the background on Wi-Fi, read in the drawer's Offline screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OfflineReadingTest {

    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void goingToTheBackgroundOnWifiDownloadsForYouArticlesToReadOffline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the feed has had For You's articles; then the server has them again under new ids, not handed to this device yet
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("Black Stars name squad"));
        com.google.gson.JsonArray articles = server.backend.data.getAsJsonArray("articles");
        for (int i = 0, count = articles.size(); i < count; i++) {
            com.google.gson.JsonObject again = articles.get(i).getAsJsonObject().deepCopy();
            again.addProperty("id", again.get("id").getAsString() + "-new");
            articles.add(again);
        }
        // the remote config fetch of the app's start, made once its server is up: offline_mode and offline_daily_max_cnt
        AppConfig.fetchRemoteConfig();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        // the app went to the background (ForegroundTracker tells its listeners; the suite's other activities keep its count)
        main.onBecameBackground();
        // a1 and a2 have bodies to download; a3 has none yet, so it waits uncached; m1 (a post) is not kept
        Integer[] cached = new Integer[1];
        ListOfflineRepository.get(BaseApplication.instance).getCachedCount().observeForever(count -> cached[0] = count);
        waitFor(() -> cached[0] != null && cached[0] == 2);

        main.findViewById(R.id.offline).performClick();
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = offline.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("[Accra opens its new harbour bridge][Cocoa farmers expect a record harvest]"));
        assertFalse(texts(screen).contains("Black Stars name squad"));
        // an offline article opens with its downloaded body
        ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rv_offline)).getChildAt(0).performClick();
        Intent open = shadowOf(offline).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        com.fentedex.news.data.ListArticle article = open.getParcelableExtra("article");
        assertTrue(article.isOffline);
        assertEquals(server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject().get("body").getAsString(), article.body);
    }

    @Test
    public void goingToTheBackgroundOnWifiAfterAVideoArticleWithNoVideosDoesNotCrash() throws Exception {
        // a video article (style 201) that came without its videos
        server.backend.data.getAsJsonArray("articles").add(com.google.gson.JsonParser.parseString("{\"id\": \"v1\", \"channelId\": \"for_you\", "
                + "\"showStyle\": 201, \"title\": \"Watch the harbour bridge at night\", \"videos\": [], \"publisher\": {\"name\": \"Coast Daily\"}}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For You's page, shown, ends with it
        waitFor(() -> app.feed.ArticleListRepository.shownBaseData.stream().anyMatch(shown -> shown instanceof com.fentedex.news.data.ListArticle
                && "v1".equals(((com.fentedex.news.data.ListArticle) shown).id)));
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        // the app went to the background: it preloads the shown articles' images without crashing
        main.onBecameBackground();
    }
}
