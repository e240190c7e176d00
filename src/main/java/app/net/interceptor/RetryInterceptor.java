package app.net.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a GET again when the network failed it (an IOException), up to MAX_RETRIES more times;
 * other methods are not repeated, since the server may have acted on them.
 */
public class RetryInterceptor implements Interceptor {
    public static final int MAX_RETRIES = 2;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        IOException failure = null;
        int attempts = "GET".equals(request.method()) ? MAX_RETRIES + 1 : 1;
        for (int i = 0; i < attempts; i++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
