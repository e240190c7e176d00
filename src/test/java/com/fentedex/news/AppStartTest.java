package com.fentedex.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.NewsBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SplashActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as README's start command runs it: the server's stand-in with a data file
 * (-Dstart.data, default the sample), then SplashActivity as the launcher starts it (or the screen
 * the package manager resolves the -Dstart.link link to), each Activity it starts, the main looper
 * run until idle. It prints each screen's text and saves the last screen as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStartTest {

    private static NewsBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = NewsBackend.load(System.getProperty("start.data", "stubs/backend/sample.json"));
        // the app's setting for its server, read when the app starts
        System.setProperty("key_local_api_host", "127.0.0.1:" + backend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("key_local_api_host");
        backend.stop();
    }

    @Test
    public void startsToTheHomeFeedWithTheServersArticles() throws Exception {
        if (!app.config.UrlConfig.localApiHost.equals(System.getProperty("key_local_api_host"))) {
            // in the whole suite this sandbox's app may have read its setting before (statics outlive a test class)
            app.network.LocalBackend.pointAt("http://" + System.getProperty("key_local_api_host") + "/");
        }
        String link = System.getProperty("start.link");
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (link != null) {
            // as the system opens a link from another app: the screen whose intent filters take it
            start = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> found = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(start, PackageManager.MATCH_DEFAULT_ONLY);
            assertFalse("no screen of the app takes " + link, found.isEmpty());
            start.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        // the host's part: binding the app's audio service hands out the binder the service returns
        Intent audio = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.fentedex.news.listening.service.AudioPlayerService.class);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(audio.getComponent(),
                Robolectric.buildService(com.fentedex.news.listening.service.AudioPlayerService.class, audio).create().get().onBind(audio));
        List<Activity> activities = new ArrayList<>();
        Activity linked = null;
        activities.add(pagesLoad(Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get()));
        for (int round = 0; round < 60; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            List<Object> starters = new ArrayList<>(activities);
            starters.add(org.robolectric.RuntimeEnvironment.getApplication());
            for (Object starter : starters) {
                Intent next = starter instanceof Activity ? shadowOf((Activity) starter).getNextStartedActivity()
                        : shadowOf((android.app.Application) starter).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activities.add(pagesLoad(Robolectric.buildActivity(type, next).setup().get()));
                    if (!(starter instanceof Activity) && linked == null) {
                        // the screen that UIBus opened for the link
                        linked = activities.get(activities.size() - 1);
                    }
                }
            }
        }
        String home = "";
        for (Activity activity : activities) {
            StringBuilder text = new StringBuilder();
            texts(activity.getWindow().getDecorView(), text);
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + ": " + text);
            if (activity instanceof MainActivity) {
                home = text.toString();
            }
        }
        // the home screen, or with a link the screen it opened
        Activity shown = linked != null ? linked : activities.get(activities.size() - 1);
        for (Activity activity : activities) {
            if (linked == null && activity instanceof MainActivity) {
                shown = activity;
            }
        }
        screenshot(shown.getWindow().getDecorView(), "target/screenshot.png");
        // a sheet or dialog shown over it has its own window
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            texts(dialog.getWindow().getDecorView(), text);
            System.out.println("== dialog: " + text);
            screenshot(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
        if (link == null) {
            assertTrue(home, home.contains("Accra opens its new harbour bridge"));
        }
    }

    /** The host's part: a screen's web views load their pages as a device's do (Robolectric's report no load unless told). */
    private static Activity pagesLoad(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof android.webkit.WebView) {
                android.webkit.WebView web = (android.webkit.WebView) views.get(i);
                shadowOf(web).performSuccessfulPageLoadClientCallbacks();
                // a page it began to load while the screen started finishes too
                org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
                if (page != null) {
                    web.loadDataWithBaseURL(page.baseUrl, page.data, page.mimeType, page.encoding, page.historyUrl);
                } else if (shadowOf(web).getLastLoadedUrl() != null) {
                    web.loadUrl(shadowOf(web).getLastLoadedUrl());
                }
            }
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        return activity;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
