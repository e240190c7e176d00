package app.network;

import app.config.UrlConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit proxies of the API interfaces. Paths are relative to https://host/; plain
 * String bodies go out as they are, other bodies and replies as JSON.
 */
public class ServiceFactory {
    public static String host = UrlConfig.apiDomain;

    public static final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("https://" + host + "/")
            .client(new OkHttpClient.Builder()
                    .connectTimeout(UrlConfig.shortTimeout, TimeUnit.SECONDS)
                    .readTimeout(UrlConfig.longTimeout, TimeUnit.SECONDS)
                    .build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = retrofitBuilder.build();
        }
        return retrofit.create(service);
    }
}
