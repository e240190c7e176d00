package app.network;

import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AccountHelper;
import app.base.BaseApplication;
import backend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the server's stand-in with the sample data, ServiceFactory pointed at it (whatever host the app
 * read when it started) with Call callbacks on the main thread, and the sample's user u1 "Ama" (token "at") signed in.
 */
public class LocalBackend {

    public final NewsBackend backend;
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();
    private final okhttp3.HttpUrl appHost;

    public LocalBackend() throws Exception {
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        reset();
        appHost = ServiceFactory.retrofitBuilder.build().baseUrl();
        ServiceFactory.retrofitBuilder.baseUrl("http://127.0.0.1:" + port + "/");
        shadowOf(AccountManager.get(BaseApplication.getContext())).addAuthenticator(BaseApplication.getContext().getPackageName());
        AccountHelper.getInstance().login(null, "233201234567", "at", "rt", "u1", "Ama");
    }

    private static void reset() throws Exception {
        for (String name : new String[]{"retrofit", "uploadRetrofit"}) {
            Field field = ServiceFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Starts the home screen as the launcher would; stop() closes it (and every screen started() built), so no screen hears the bus after its test. */
    public com.fentedex.news.activity.MainActivity startMain() {
        return startMain(null);
    }

    /** Starts the home screen with the intent another app sent (null: as the launcher would). */
    public com.fentedex.news.activity.MainActivity startMain(android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<com.fentedex.news.activity.MainActivity> main =
                org.robolectric.Robolectric.buildActivity(com.fentedex.news.activity.MainActivity.class, intent).setup();
        started.add(main);
        return main.get();
    }

    public void stop() throws Exception {
        for (org.robolectric.android.controller.ActivityController<?> activity : started) {
            if (!activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
        started.clear();
        ServiceFactory.retrofitBuilder.baseUrl(appHost);
        AccountHelper.getInstance().logout();
        reset();
        backend.stop();
    }

    /** Runs the main looper until the condition holds (RxJava answers come from io threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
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
        android.content.Intent next;
        do {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        org.robolectric.android.controller.ActivityController<T> activity = org.robolectric.Robolectric.buildActivity(type, next).setup();
        started.add(activity);
        return activity.get();
    }
}
