// Stand-in for Cronet's engine API (org.chromium.net:cronet-api, not served). No native Cronet
// library exists here, so Builder.build() fails and callers stay on their OkHttp path.
package org.chromium.net;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.concurrent.Executor;

public abstract class CronetEngine {

    public abstract URLStreamHandlerFactory createURLStreamHandlerFactory();

    public abstract byte[] getGlobalMetricsDeltas();

    public abstract String getVersionString();

    public abstract UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor);

    public abstract URLConnection openConnection(URL url) throws IOException;

    public abstract void shutdown();

    public abstract void startNetLogToFile(String fileName, boolean logAll);

    public abstract void stopNetLog();

    public static class Builder {
        public static final int HTTP_CACHE_IN_MEMORY = 1;

        public Builder(Context context) {
        }

        public Builder enableQuic(boolean value) {
            return this;
        }

        public Builder enableBrotli(boolean value) {
            return this;
        }

        public Builder enableHttp2(boolean value) {
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        public CronetEngine build() {
            throw new UnsupportedOperationException("Cronet native library not available");
        }
    }
}
