/*
 * Drives a fully set-up MainActivity under Robolectric against a local backend to check its bottom
 * tabs, drawer rows, no-network banner and double-back exit. Before each test, setUp creates a new
 * backend, builds Main and waits until the home fragment is visible, so every test starts on the
 * news tab. tearDown then stops the backend. Tests click tabs and rows by view id. They read
 * results from the fragments and views Main exposes, or from the intents that
 * LocalBackend.awaitStarted returns for the screens Main opened.
 */
package com.fentedex.news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.user.SettingActivity;
import com.netease.plugin.webcontainer.WebContainerActivity;
import com.news.publication.ui.PostCommonActivity;
import com.transsnet.news.more.gh.R;

import app.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import app.network.LocalBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalBackend server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The backend is created before Main is built, so it already exists when Main's start-up
        // work runs.
        server = new LocalBackend(false);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // setup() takes Main through create, start and resume, but the home fragment is checked
        // through a wait rather than asserted at once.
        LocalBackend.await("home shown", () -> main.homeFragment != null && main.homeFragment.isVisible());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theFourTabsShowTheirScreensAndTheDrawerItemsOpenTheirs() throws Exception {
        main.findViewById(R.id.tab_explore).performClick();
        // Each tab click waits for its own fragment and then checks that the previous one is
        // hidden, so tabs replace each other instead of stacking.
        LocalBackend.await("explore shown", () -> main.exploreFragment != null && main.exploreFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        main.findViewById(R.id.tab_message).performClick();
        LocalBackend.await("inbox shown", () -> main.inboxMainFragment != null && main.inboxMainFragment.isVisible());
        assertFalse(main.exploreFragment.isVisible());
        // On the inbox tab the start drawer is locked closed; the me tab below expects it unlocked
        // again.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(android.view.Gravity.START));
        main.findViewById(R.id.tab_me).performClick();
        LocalBackend.await("me shown", () -> main.meFragment != null && main.meFragment.isVisible());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(android.view.Gravity.START));
        main.findViewById(R.id.tab_news).performClick();
        // Back on news the home fragment shows and the me fragment is hidden again.
        LocalBackend.await("home again", () -> main.homeFragment.isVisible() && !main.meFragment.isVisible());

        // The two arrays are paired by index and must keep the same length; both the saved and the
        // offline rows lead to OfflineActivity.
        int[] rows = {R.id.saved_container, R.id.offline, R.id.setting_container, R.id.history_container,
                R.id.country_language_container};
        Class<?>[] screens = {OfflineActivity.class, OfflineActivity.class, SettingActivity.class,
                ReadHistoryActivity.class, CountryManagerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            LocalBackend.awaitStarted(screens[i]);
        }
        // The saved row is cast to TextView here, so its view id must stay on a text view whose
        // text reads Saved.
        assertEquals("Saved", ((TextView) main.findViewById(R.id.saved_container)).getText().toString());
        // feedback and about open the in-app web page of the user's language and country; the post button the post screen
        main.findViewById(R.id.feedback_container).performClick();
        // With the default state the page url carries lang=en and country=gh; a change to the
        // default country or language changes both expected strings.
        assertEquals(UrlConfig.feedbackUrl + "?lang=en&country=gh",
                LocalBackend.awaitStarted(WebContainerActivity.class).getDataString());
        main.findViewById(R.id.about_us_container).performClick();
        assertEquals(UrlConfig.aboutUrl + "?lang=en&country=gh", LocalBackend.awaitStarted(WebContainerActivity.class).getDataString());
        main.findViewById(R.id.view_post).performClick();
        LocalBackend.awaitStarted(PostCommonActivity.class);
    }

    @Test
    public void theNoNetworkBannerFollowsTheConnection() throws Exception {
        // Null counts as hidden, so the banner view may be created only when it is first needed.
        assertTrue(main.noNetworkView == null || main.noNetworkView.getVisibility() != View.VISIBLE);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original mobile and wifi infos are kept so the connection can be restored after the
        // offline check.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // After marking both networks disconnected, the test sends the connectivity broadcast
        // itself and idles the main looper, so Main's handling has run before the banner is
        // checked.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.noNetworkView.getVisibility());
        assertEquals("No network, please check your connection", ((TextView) main.noNetworkView).getText().toString());

        // Restoring the saved infos and broadcasting again must hide the banner with GONE, not
        // just INVISIBLE.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.noNetworkView.getVisibility());
    }

    @Test
    public void backPressedTwiceWithinTwoSecondsExits() {
        main.onBackPressed();
        // The first press only shows the toast and leaves Main running.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After two seconds the first press no longer counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Idling 2100 ms passes the two-second window, so this press counts as a first press again
        // and only the next one, inside the window, finishes Main.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
