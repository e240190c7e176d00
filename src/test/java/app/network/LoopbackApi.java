package app.network;

import com.sun.net.httpserver.HttpServer;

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
    private final String appHost;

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
        appHost = LocalBackend.pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    public void stop() throws Exception {
        RxAndroidPlugins.reset();
        LocalBackend.pointAt(appHost);
        server.stop(0);
    }
}
