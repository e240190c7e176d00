package app.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.helper.AppUtils;

import app.config.UrlConfig;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit proxies of the API interfaces on the app's HTTP client (AppUtils.getHttpClient).
 * Paths are relative to https://host/; plain
 * String bodies go out as they are, other bodies and replies as JSON. A local server set through
 * UrlConfig.localApiHost is reached over http.
 */
public class ServiceFactory {
    public static String host = UrlConfig.apiDomain;

    public static final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl((TextUtils.isEmpty(UrlConfig.localApiHost) ? "https://" : "http://") + host + "/")
            .client(AppUtils.getHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Call callbacks run on the main thread, as Retrofit does on an Android VM (the callers touch views).
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));

    private static Retrofit retrofit;
    private static Retrofit uploadRetrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = retrofitBuilder.build();
        }
        return retrofit.create(service);
    }

    public static <T> T getService(Class<T> service) {
        return create(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    /**
     * For multipart uploads (chat images): the same base URL with a client that waits a minute
     * for the body to go out and the reply to come back.
     */
    public static synchronized <T> T createForUpload(Class<T> service) {
        if (uploadRetrofit == null) {
            uploadRetrofit = retrofitBuilder.build().newBuilder()
                    .client(AppUtils.getHttpClient().newBuilder()
                            .writeTimeout(60L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .build())
                    .build();
        }
        return uploadRetrofit.create(service);
    }
}
