package com.fentedex.news.video.model;

import static org.junit.Assert.assertEquals;

import app.network.ServiceFactory;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideolistModelTest {

    private HttpServer server;
    private final List<String> queries = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();

    private static void resetRetrofit() throws Exception {
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = pages.remove(0).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        resetRetrofit();
        ServiceFactory.retrofitBuilder.baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        RxAndroidPlugins.reset();
        resetRetrofit();
        server.stop(0);
    }

    @Test
    public void authorPagesMoveTheCursorToTheLastVideoAndRelatedPagesAccumulate() {
        VideolistModel model = new VideolistModel();
        pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"v1\"},{\"id\":\"v2\"}]}");
        pages.add("{\"bizCode\":10000,\"data\":[]}");
        pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"v3\"}]}");
        pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"r1\"}]}");
        pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"r2\"}]}");

        assertEquals(2, model.authorVideo("a1", 50).blockingFirst().size());
        assertEquals("v2", model.lastId);
        model.authorVideo("a1", 10).blockingFirst();
        assertEquals("v2", model.lastId);
        model.authorVideo("a1", 10).blockingFirst();
        assertEquals("v3", model.lastId);
        assertEquals("/contentQuery/videos/author?authorId=a1&lastId=first&count=50", queries.get(0));
        assertEquals("/contentQuery/videos/author?authorId=a1&lastId=v2&count=10", queries.get(2));

        model.relatedVideo("v3").blockingFirst();
        model.relatedVideo("v3").blockingFirst();
        assertEquals(2, model.relatedVideos.size());
        assertEquals("r2", model.relatedVideos.get(1).id);
    }
}
