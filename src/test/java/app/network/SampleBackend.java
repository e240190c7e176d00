package app.network;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.NewsBackend;
import retrofit2.Retrofit;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: the server's stand-in with the sample data, ServiceFactory pointed at it, and
 * replies handed to the main looper as Retrofit does on a device.
 */
public class SampleBackend {

    public final NewsBackend backend;

    public SampleBackend() throws Exception {
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        Handler main = new Handler(Looper.getMainLooper());
        setRetrofit(ServiceFactory.retrofitBuilder.build().newBuilder().baseUrl("http://127.0.0.1:" + port + "/")
                .callbackExecutor(main::post).build());
    }

    public void stop() throws Exception {
        setRetrofit(null);
        backend.stop();
    }

    private static void setRetrofit(Retrofit retrofit) throws Exception {
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, retrofit);
    }

    /** Runs the main looper, its clock 100 ms on each round, until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }
}
