package app.network;

import android.accounts.AccountManager;
import android.os.Looper;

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
 * read when it started), and the sample's user u1 "Ama" (token "at") signed in.
 */
public class LocalBackend {

    public final NewsBackend backend;

    public LocalBackend() throws Exception {
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        reset();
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

    public void stop() throws Exception {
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
}
