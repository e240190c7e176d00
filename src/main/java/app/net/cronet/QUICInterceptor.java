/*
 * Sends requests for the host api.example through Cronet instead of OkHttp's own connection and
 * turns Cronet's reply back into an OkHttp Response. A request stays on the normal chain when
 * CronetHolder is not ready, the provider is not installed, the host differs, or no engine is
 * stored. Headers, method and body are copied onto a CronetHttpURLConnection. A reply with status
 * 300 to 310 is dropped and the request is rerun through the chain. Any other status becomes a
 * Response marked QUIC, and its Set-Cookie values are first saved into the app's cookie store.
 */
package app.net.cronet;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import org.chromium.net.CronetEngine;

import app.config.UrlConfig;
import app.net.CookieManager2;
import app.net.CookieStore;

public final class QUICInterceptor implements Interceptor {

    public QUICInterceptor() {
        QUICInterceptor.class.getSimpleName();
    }

    /**
     * Observes, modifies, and potentially short-circuits requests going out and the corresponding
     * responses coming back in. Typically interceptors add, remove, or transform headers on the request or
     * response.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        // The readiness flag set by CronetInitListener and the installer check must both pass
        // before Cronet is used.
        if (!CronetHolder.initialized || !com.google.android.gms.net.CronetProviderInstaller.isInstalled()) {
            return chain.proceed(chain.request());
        }
        //需要根据域名进行判断是否需要走 QUIC，现在只有 api 的域名走 QUIC
        if (!StringsKt.equals(chain.request().url().host(), "api.example", true)) {
            return chain.proceed(chain.request());
        }


        Request req = chain.request();

        //replace to quic uri
        HttpUrl httpUrl = req.url();
        String url = httpUrl.toString();

        String apiDomain = UrlConfig.apiDomain;
        String quicUrl = StringsKt.replace(url, apiDomain, "api.example", false);

        URL quicRestApi = new URL(quicUrl);

        req.url().url();

        CronetEngine engine = CronetHolder.engine;
        // The flag can be true while the engine is still null, because CronetInitListener sets the
        // flag before building the engine; this check covers that window.
        if (engine == null) {
            return chain.proceed(chain.request());
        }

        URL javaUrl = httpUrl.url();

        // The cast holds because CronetInitListener only ever stores a CronetEngineWrapper in
        // CronetHolder.engine.
        CronetEngineWrapper engineWrapper = (CronetEngineWrapper) engine;

        HttpURLConnection connection = new org.chromium.net.urlconnection.CronetHttpURLConnection(javaUrl, engineWrapper);

        connection.setReadTimeout(30000);

        Set<String> headerNames = req.headers().names();
        for (String key : headerNames) {
            // Headers.get returns a single value per name (the last one), so a header sent several
            // times reaches Cronet with only that value.
            connection.addRequestProperty(key, req.headers().get(key));
        }

        connection.setRequestMethod(req.method());
        RequestBody body = req.body();
        if (body != null) {
            MediaType contentType = body.contentType();
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType.toString());
            }
            // setDoOutput must come before getOutputStream, which otherwise throws
            // ProtocolException. The body is then streamed through an Okio buffer, and flush moves
            // the buffered bytes into the connection before close ends the upload.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            Sink sink = Okio.sink(out);

            BufferedSink bufferedSink = Okio.buffer(sink);
            body.writeTo(bufferedSink);
            bufferedSink.flush();
            out.close();
        }


        int responseCode = connection.getResponseCode();
        //若 code 不是 302 等转向 code，则读应答但是使用 QUIC
        if (300 > responseCode || 310 < responseCode) {
            Response.Builder respBuilder = new Response.Builder();
            Response.Builder codeBuilder = respBuilder.request(req).protocol(Protocol.QUIC).code(responseCode);

            String responseMessage = connection.getResponseMessage();
            // OkHttp's Response builder rejects a null message, so a missing reason phrase becomes
            // an empty string.
            if (responseMessage == null) {
                responseMessage = "";
            }

            codeBuilder.message(responseMessage);
            Map<String, List<String>> headers = connection.getHeaderFields();

            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Set-Cookie is matched ignoring case because the connection may report header
                // names in any case.
                if (StringsKt.equals("set-cookie", entry.getKey(), true)) {
                    //have cookie
                    CookieManager2 cookieManager = CookieManager2.getInstance();

                    List<String> headerStringList = entry.getValue();

                    if (headerStringList != null) {
                        if (headerStringList.size() > 0) {
                            List cookies = null;

                            CookieStore cookieStore = cookieManager.cookieStore;
                            int size = headerStringList.size();



                            for(int i = 0; i < size; ++i) {
                                // Each value is parsed against the request URL, which supplies the
                                // default domain and path. Values that Cookie.parse cannot read
                                // are dropped.
                                Cookie cookie = Cookie.parse(httpUrl, headerStringList.get(i));
                                if (cookie != null) {
                                    if (cookies == null) {
                                        cookies = new ArrayList();
                                    }

                                    cookies.add(cookie);
                                }
                            }

                            if (cookies != null) {
                                cookies = Collections.unmodifiableList(cookies);
                            } else {
                                cookies = Collections.emptyList();
                            }

                            // Called even when no value parsed, in which case it passes an empty
                            // list.
                            cookieStore.saveFromResponse(httpUrl, cookies);
                        }

                    }
                }
            }

            // Every header, Set-Cookie included, is also copied onto the Response with one
            // addHeader per value, so repeated headers are kept.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                Iterator<String> headerValues = entry.getValue().iterator();

                while (headerValues.hasNext()) {
                    String headerValue = headerValues.next();
                    respBuilder.addHeader(entry.getKey(), headerValue);
                }
            }

            InputStream inputStream = null ;

            // Statuses 200 to 399 read the normal stream and all others read the error stream,
            // because getInputStream throws for error statuses. For example, 404 and any 1xx
            // status are read from getErrorStream.
            if (200 <= responseCode && 399 >= responseCode) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }

            Source bodySource = Okio.source(inputStream);
            BufferedSource bufferedSource = Okio.buffer(bodySource);

            List<String> contentTypeValues = headers.get("Content-Type");
            String contentType;
            if (contentTypeValues != null) {
                contentType = CollectionsKt.firstOrNull(contentTypeValues);
            } else {
                contentType = null;
            }


            // A missing Content-Length gives -1 (unknown). A non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            List<String> contentLengthValues = headers.get("Content-Length");
            long contentLength;
            if (contentLengthValues != null) {
                String lengthValue = CollectionsKt.firstOrNull(contentLengthValues);
                if (lengthValue != null) {
                     contentLength = Long.parseLong(lengthValue);
                } else {
                     contentLength = -1L;
                }
            } else {
                contentLength = -1L;
            }

            // The body wraps Cronet's stream without reading it, so the caller must consume or
            // close it as with any OkHttp body.
            ResponseBody responseBody = new RealResponseBody(contentType, contentLength, bufferedSource);
            respBuilder.body(responseBody);
            Response response = respBuilder.build();

            return response;
        } else {
            // response 是 302，不处理，直接用默认 http 进行请求
            connection.disconnect();
            Response response = chain.proceed(req);

            return response;
        }
    }
}
