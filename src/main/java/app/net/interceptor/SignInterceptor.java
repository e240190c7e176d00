package app.net.interceptor;

import androidx.annotation.NonNull;

import app.rx.Md5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stamps every request with the time it was sent ("timestamp", ms) and a signature over its path,
 * its sorted query and that time ("sign", MD5 hex), so the server can tell a replayed or altered
 * request.
 */
public class SignInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String timestamp = String.valueOf(System.currentTimeMillis());
        return chain.proceed(request.newBuilder()
                .header("timestamp", timestamp)
                .header("sign", sign(request.url(), timestamp))
                .build());
    }

    public static String sign(HttpUrl url, String timestamp) {
        List<String> params = new ArrayList<>();
        for (String name : url.queryParameterNames()) {
            for (String value : url.queryParameterValues(name)) {
                params.add(name + "=" + value);
            }
        }
        Collections.sort(params);
        StringBuilder text = new StringBuilder(url.encodedPath());
        for (String param : params) {
            text.append('&').append(param);
        }
        return Md5Util.stringMd5(text.append(timestamp).toString());
    }
}
