/*
 * Rewrites each outgoing OkHttp request before it continues down the chain. It sets an Accept
 * header that prefers WebP, and it forces HTTPS only when the host is exactly images.example.
 */
package app.image.glide;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CdnRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final Request.Builder newRequestBuilder = request.newBuilder();

        // header() replaces any Accept value the caller already set instead of adding a second
        // one.
        newRequestBuilder.header("Accept", "image/webp,image/*,*/*");

        final HttpUrl oldUrl = request.url();

        String host = oldUrl.host();

        HttpUrl.Builder newUrlBuilder = oldUrl.newBuilder();

        if ("images.example".equals(host)) {
            newUrlBuilder.scheme("https");
        }

        newRequestBuilder.url(newUrlBuilder.build());

        return chain.proceed(newRequestBuilder.build());
    }
}
