package app.net.interceptor;

import androidx.annotation.NonNull;

import app.config.ChannelInfo;
import app.country.CountryManager;
import app.installation.InstallationId;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds who is asking to every request's query: device id, country, language, app version and
 * channel. A parameter the request already has is left as it is.
 */
public class CommonParamInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        HttpUrl.Builder builder = url.newBuilder();
        add(url, builder, "deviceId", InstallationId.getInstance().getInstallationId());
        add(url, builder, "country", CountryManager.getCountryCode());
        add(url, builder, "lang", CountryManager.getLanguageCode());
        add(url, builder, "versionCode", ChannelInfo.versionCode);
        add(url, builder, "channel", ChannelInfo.channel);
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build());
    }

    private static void add(HttpUrl url, HttpUrl.Builder builder, String name, String value) {
        if (value != null && url.queryParameter(name) == null) {
            builder.addQueryParameter(name, value);
        }
    }
}
