package app.net.interceptor;

import androidx.annotation.NonNull;

import app.util.log.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Logs every reply that is not a success (its code and URL) and hands it on unchanged. */
public class ResponseCheckInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            Logger2.warn("HTTP " + response.code() + " " + chain.request().url());
        }
        return response;
    }
}
