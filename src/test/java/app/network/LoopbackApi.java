package app.network;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Test helper: a loopback HTTP server that ServiceFactory is pointed at. It answers each request
 * with the next queued JSON page and records "path?query body"; main-thread delivery runs inline.
 */
public class LoopbackApi {

    public final List<String> requests = new ArrayList<>();
    public final List<String> pages = new ArrayList<>();
    private final HttpServer server;

    public LoopbackApi() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the parameters the app's client adds to every request are left out
            String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery()
                    .replaceAll("(^|&)(deviceId|country|lang|versionCode|channel)=[^&]*", "").replaceFirst("^&", "");
            requests.add(exchange.getRequestURI().getPath() + "?" + (query.isEmpty() ? null : query) + " " + body);
            byte[] answer = pages.remove(0).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        resetRetrofit();
        ServiceFactory.retrofitBuilder.baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Points the app's Retrofit at a server on this machine ("127.0.0.1:port"), as the key_local_api_host
     * setting does when the app starts: the test classes share one sandbox, where ServiceFactory reads
     * that setting only once.
     */
    public static void pointAt(String hostAndPort) throws Exception {
        resetRetrofit();
        ServiceFactory.retrofitBuilder.baseUrl("http://" + hostAndPort + "/");
    }

    private static void resetRetrofit() throws Exception {
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
    }

    public void stop() throws Exception {
        RxAndroidPlugins.reset();
        resetRetrofit();
        server.stop(0);
    }
}
