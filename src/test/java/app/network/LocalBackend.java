package app.network;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.saved.FavoriteManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.account.AccountHelper;
import app.base.BaseApplication;
import app.country.CountryManager;
import app.rx.ForegroundTracker;
import backend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the server's stand-in with the sample data (or a test's own), ServiceFactory pointed at it (whatever
 * host the app read when it started; its Call callbacks run on the main thread), the country back to a first run of
 * the Ghana build, and the sample's user u1 "Ama" (token "at") signed in, or nobody. stop() puts all of it back.
 */
public class LocalBackend {

    public final NewsBackend backend;
    public final int port;
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private final String appHost;

    /** The sample data, u1 "Ama" signed in. */
    public LocalBackend() throws Exception {
        this(true);
    }

    /** The sample data; signIn false: a first run, nobody signed in. */
    public LocalBackend(boolean signIn) throws Exception {
        this(NewsBackend.load("stubs/backend/sample.json"), signIn);
    }

    public LocalBackend(JsonObject data, boolean signIn) throws Exception {
        this(new NewsBackend(data), signIn);
    }

    private LocalBackend(NewsBackend backend, boolean signIn) throws Exception {
        resetCountry();
        resetDoubleTapGuard();
        resetForegroundTracker();
        this.backend = backend;
        port = backend.start(0);
        appHost = pointAt("http://127.0.0.1:" + port + "/");
        if (signIn) {
            shadowOf(AccountManager.get(BaseApplication.getContext())).addAuthenticator(BaseApplication.getContext().getPackageName());
            AccountHelper.getInstance().login(null, "233201234567", "at", "rt", "u1", "Ama");
        } else {
            AccountHelper.getInstance().logout();
        }
    }

    /**
     * Points the app's Retrofit at base and returns the base it had: ServiceFactory makes its Retrofits once, on
     * the host of their time, and so does FavoriteManager its API.
     */
    public static String pointAt(String base) throws Exception {
        String before = ServiceFactory.retrofitBuilder.build().baseUrl().toString();
        ServiceFactory.retrofitBuilder.baseUrl(base);
        for (String name : new String[]{"retrofit", "uploadRetrofit"}) {
            Field field = ServiceFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        FavoriteManager.instance = null;
        return before;
    }

    /** The country state is static and outlives a test: back to a first run of the Ghana build. */
    public static void resetCountry() {
        CountryManager.prefs.edit().clear().commit();
        CountryManager.setCountryCode("gh");
        CountryManager.countries.clear();
        CountryManager.currentCountry = null;
        CountryManager.detectedCountry = "none";
    }

    /** The foreground tracker is static and outlives a test: registered anew with this test's application, as a first start registers it. */
    private static void resetForegroundTracker() {
        ForegroundTracker.instance = null;
        ForegroundTracker.foregroundActivity = null;
        ForegroundTracker.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the home screen as the launcher would; stop() closes it (and every screen started() built), so no screen hears the bus after its test. */
    public com.fentedex.news.activity.MainActivity startMain() {
        return startMain(null);
    }

    /** Starts the home screen with the intent another app sent (null: as the launcher would). */
    public com.fentedex.news.activity.MainActivity startMain(Intent intent) {
        ActivityController<com.fentedex.news.activity.MainActivity> main =
                Robolectric.buildActivity(com.fentedex.news.activity.MainActivity.class, intent).setup();
        started.add(main);
        return main.get();
    }

    /** The double-tap guards (the post buttons', the app's TimeUtils) keep their last click across tests while the clock starts anew in each. */
    public static void resetDoubleTapGuard() throws Exception {
        java.lang.reflect.Field lastClick = com.news.publication.util.FastClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -com.news.publication.util.FastClickUtil.MIN_INTERVAL_MS);
        app.telephony.signal.TimeUtils.lastClickTime = -500;
    }

    public void stop() throws Exception {
        resetDoubleTapGuard();
        for (ActivityController<?> activity : started) {
            if (!activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
        started.clear();
        AccountHelper.getInstance().logout();
        pointAt(appHost);
        resetCountry();
        try {
            backend.stop();
        } catch (IllegalStateException alreadyStopped) {
            // a test stopped it to see the app without its server
        }
    }

    /** Runs the main looper (its delayed tasks too) until the condition holds (RxJava answers come from io threads), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        await(null, condition);
    }

    /** As waitFor; a failure names what was awaited. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, idleUntil(condition));
    }

    /** As waitFor, on the text shown; a failure tells the text shown last. */
    public static void awaitText(Supplier<String> shown, Predicate<String> condition) throws InterruptedException {
        String[] last = new String[1];
        boolean held = idleUntil(() -> condition.test(last[0] = shown.get()));
        assertTrue("shown: " + last[0], held);
    }

    private static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 300 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            held = condition.getAsBoolean();
        }
        return held;
    }

    /** Whether view is shown with a height, its bottom within the header's (an app bar's) height. */
    public static boolean inHeader(ViewGroup header, View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        view.getDrawingRect(rect);
        header.offsetDescendantRectToMyCoords(view, rect);
        return view.isShown() && rect.height() > 0 && rect.bottom <= header.getHeight();
    }

    /** The text of every shown TextView under view, each in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The shown TextView under view whose text contains text, else null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown text as a user would: the nearest view from it up that listens to clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the row of a list (the child of a RecyclerView) that shows text. */
    public static void clickRow(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next Activity of that class started (by any context), built and set up; earlier ones of other classes are passed over. */
    public static <T extends android.app.Activity> T started(Class<T> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        ActivityController<T> activity = Robolectric.buildActivity(type, next).setup();
        started.add(activity);
        return activity.get();
    }

    /** Waits for an Activity of the type to be started (others started meanwhile are passed over) and returns its intent. */
    public static Intent awaitStarted(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(type.getSimpleName() + " started", () -> {
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
