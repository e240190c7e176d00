/*
 * Wraps a built CronetEngine and forwards each engine call to it. The exception is openConnection,
 * which creates a Cronet-backed HttpURLConnection tied to the wrapper itself with a 30-second read
 * timeout. CronetInitListener stores instances of this class, and QUICInterceptor relies on that
 * when it casts the shared engine.
 */
package app.net.cronet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.concurrent.Executor;

import org.chromium.net.CronetEngine;
import org.chromium.net.UrlRequest;

public class CronetEngineWrapper extends CronetEngine {

    /**
     * Receives all forwarded calls, so shutdown and net logging act on this engine.
     */
    public CronetEngine delegate;

    public CronetEngineWrapper(CronetEngine cronetEngine) {
        delegate = cronetEngine;
    }

    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        return delegate.createURLStreamHandlerFactory();
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return delegate.getGlobalMetricsDeltas();
    }

    @Override
    public String getVersionString() {
        return delegate.getVersionString();
    }

    @Override
    public UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        return delegate.newUrlRequestBuilder(url, callback, executor);
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = new org.chromium.net.urlconnection.CronetHttpURLConnection(url, this);

        // 30000 ms is the same read timeout QUICInterceptor sets on the connections it opens
        // directly.
        connection.setReadTimeout(30000);

        return connection;
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public void startNetLogToFile(String fileName, boolean logAll) {
        delegate.startNetLogToFile(fileName, logAll);
    }

    @Override
    public void stopNetLog() {
        delegate.stopNetLog();
    }
}
