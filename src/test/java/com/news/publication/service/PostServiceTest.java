/*
 * Runs PostService against a LoopbackApi that answers from canned JSON pages in the order they
 * were queued and records each request as a string holding its path and body. Every PostEvent put
 * on the RxBus is collected, so each test starts the service with a Post in the intent and then
 * waits for a final status. The statuses seen are 0 first, 1 with progress during an upload, 2
 * when published and 3 when failed. A photo post uploads its file first and then publishes with
 * the returned URL, while a refused upload ends the post before any publish.
 */
package com.news.publication.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.common.data.Post;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.event.PostEvent;
import app.network.LoopbackApi;
import app.rx.RxBus;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class PostServiceTest {

    private LoopbackApi api;
    private final List<PostEvent> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        // The subscription is made before any service starts, so the first, status-0 event is not
        // missed. The list is copy-on-write so that events can be added while last() is iterating
        // over it.
        subscription = RxBus.Holder.INSTANCE.toObservable(PostEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() throws Exception {
        // The bus is a shared singleton, so disposing stops this subscription from collecting
        // events that belong to the next test.
        subscription.dispose();
        api.stop();
    }

    private void send(Post post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostService.class);
        intent.putExtra("post", post);
        Robolectric.buildService(PostService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Waits for the final event (2 published or 3 failed).
     */
    private PostEvent last() throws InterruptedException {
        // Polls every 20 ms for up to ten seconds and returns the first event with status 2 or 3.
        // If none arrives, the assertion error reports how many events did come in.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (System.currentTimeMillis() < end) {
            for (PostEvent e : events) {
                if (e.status == 2 || e.status == 3) {
                    return e;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no final event, got " + events.size());
    }

    @Test
    public void aTextPostIsPublishedAndItsIdComesBack() throws Exception {
        api.pages.add("{\"bizCode\":10000,\"data\":\"p42\"}");
        Post post = new Post();
        post.type = "1";
        post.text = "hello #tribe";
        send(post);
        PostEvent done = last();
        // The first event has status 0. The data value of the success page, "p42", comes back as
        // the published post's id.
        assertEquals(0, events.get(0).status);
        assertEquals(2, done.status);
        assertEquals("p42", done.post.postId);
        assertEquals(1, api.requests.size());
        assertTrue(api.requests.get(0), api.requests.get(0).startsWith("/ugc/post/publish"));
        assertTrue(api.requests.get(0).contains("hello #tribe"));
    }

    @Test
    public void photosAreUploadedFirstAndServerOrUploadRefusalsFailThePost() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[2048]);

        // uploaded, then the publish is refused: the failure carries the server's message, the
        // published copy carries the URL, the post keeps its local path for a retry
        api.pages.add("{\"bizCode\":10000,\"data\":\"http://127.0.0.1/p.jpg\"}");
        api.pages.add("{\"bizCode\":500,\"message\":\"blocked\"}");
        Post post = new Post();
        post.type = "2";
        post.imagePaths = new ArrayList<>(Collections.singletonList(photo.getPath()));
        send(post);
        PostEvent failed = last();
        assertEquals(3, failed.status);
        assertEquals("blocked", failed.message);
        assertTrue(api.requests.get(0).startsWith("/ugc/file/upload"));
        assertTrue(api.requests.get(1).contains("http://127.0.0.1/p.jpg"));
        assertEquals(photo.getPath(), failed.post.imagePaths.get(0));
        assertTrue(events.stream().anyMatch(e -> e.status == 1 && e.post.progress > 0f));

        // a refused upload stops the post before any publish, with no server message
        events.clear();
        api.requests.clear();
        // A bizCode of 401 on the upload ends the post. Only one request is made, and unlike the
        // publish refusal above, the failure event carries no message.
        api.pages.add("{\"bizCode\":401,\"message\":\"login\"}");
        send(post);
        PostEvent refused = last();
        assertEquals(3, refused.status);
        assertNull(refused.message);
        assertEquals(1, api.requests.size());
    }
}
