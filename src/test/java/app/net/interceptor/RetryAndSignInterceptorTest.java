/*
 * Tests RetryInterceptor by placing it ahead of a fake network that throws IOException for the
 * first few calls. A GET is repeated until it succeeds or MAX_RETRIES extra tries are used up,
 * while a POST is tried once. It also tests SignInterceptor.sign: the signature ignores query
 * order but changes with the time, a query value or the path.
 */
package app.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class RetryAndSignInterceptorTest {

    /** A client whose "network" fails the first failures calls, then answers 200. */
    private static OkHttpClient client(AtomicInteger calls, int failures) {
        return new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(chain -> {
                    // The counter rises on every pass through the chain, so it shows how many
                    // times RetryInterceptor sent the request.
                    if (calls.incrementAndGet() <= failures) {
                        throw new IOException("network down");
                    }
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(MediaType.get("text/plain"), "ok")).build();
                })
                .build();
    }

    @Test
    public void getIsSentAgainAfterNetworkFailuresButOtherMethodsAreNot() throws IOException {
        AtomicInteger calls = new AtomicInteger();
        Request get = new Request.Builder().url("http://127.0.0.1/list").build();
        // Two failures and then a success: the third try answers 200, giving 3 calls.
        assertEquals(200, client(calls, 2).newCall(get).execute().code());
        assertEquals(3, calls.get());

        calls.set(0);
        try {
            client(calls, 3).newCall(get).execute();
            fail("a GET failing every try must fail");
        } catch (IOException expected) {
            // Both tests pass only if MAX_RETRIES + 1 is at least 3 above and at most 3 here, so
            // MAX_RETRIES is 2.
            assertEquals(RetryInterceptor.MAX_RETRIES + 1, calls.get());
        }

        calls.set(0);
        Request post = new Request.Builder().url("http://127.0.0.1/post")
                .post(RequestBody.create(MediaType.get("text/plain"), "x")).build();
        try {
            client(calls, 1).newCall(post).execute();
            fail("a failed POST must not be repeated");
        } catch (IOException expected) {
            // A single retry would have cured this one failure, so a count of 1 shows the POST was
            // not sent again.
            assertEquals(1, calls.get());
        }
    }

    @Test
    public void signatureCoversPathQueryAndTimeButNotQueryOrder() {
        HttpUrl a = HttpUrl.get("http://127.0.0.1/api/list?b=2&a=1");
        HttpUrl b = HttpUrl.get("http://127.0.0.1/api/list?a=1&b=2");
        // The same pairs in another order must sign alike.
        assertEquals(SignInterceptor.sign(a, "100"), SignInterceptor.sign(b, "100"));
        assertNotEquals(SignInterceptor.sign(a, "100"), SignInterceptor.sign(a, "101"));
        assertNotEquals(SignInterceptor.sign(a, "100"), SignInterceptor.sign(HttpUrl.get("http://127.0.0.1/api/list?a=1&b=3"), "100"));
        assertNotEquals(SignInterceptor.sign(a, "100"), SignInterceptor.sign(HttpUrl.get("http://127.0.0.1/api/other?a=1&b=2"), "100"));
    }
}
