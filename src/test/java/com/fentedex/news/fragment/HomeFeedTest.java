package com.fentedex.news.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import app.ads.ChannelManager;
import backend.NewsBackend;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed as the app starts it: MainActivity's home tab against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static NewsBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = NewsBackend.load("stubs/backend/sample.json");
        System.setProperty("key_local_api_host", "127.0.0.1:" + backend.start(0));
        app.network.LoopbackApi.pointAt(System.getProperty("key_local_api_host"));
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("key_local_api_host");
        backend.stop();
    }

    @Test
    public void forYouShowsTheServersArticlesAndACardOpensItsArticle() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root).contains("Black Stars name squad for the qualifiers"));
        assertTrue(text(root).contains("[Accra opens its new harbour bridge][Coast Daily][12]"));

        ForyouFragment forYou = (ForyouFragment) activity.homeFragment.fragments.get(1);
        forYou.articleRecycler.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("key_news_id"));
        assertEquals("for_you", opened.getStringExtra("channel_id"));
    }

    @Test
    public void hotShowsEachChannelsFeedInItsTab() throws Exception {
        // the channels the splash fetches from the server
        ChannelManager.getInstance().fetchChannels();
        await(() -> ChannelItem.getChannelItems().size() == 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.homeFragment.viewPager.setCurrentItem(2);
        NewsFragment hot = (NewsFragment) activity.homeFragment.fragments.get(2);
        await(() -> text(hot.getView()).contains("[Sports][Business]") && text(hot.getView()).contains("Hearts of Oak win the derby"));
        assertFalse(text(hot.getView()).contains("Accra opens"));

        hot.viewPager.setCurrentItem(1);
        await(() -> text(hot.getView()).contains("Cedi steadies against the dollar"));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
