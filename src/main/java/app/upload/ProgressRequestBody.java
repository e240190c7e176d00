/*
 * Wraps an OkHttp request body so that writing it reports progress. The length and media type come
 * from the wrapped body, and writeTo sends the bytes through a ProgressSink that calls the
 * listener after each chunk.
 */
package app.upload;

import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ProgressRequestBody<T> extends RequestBody {

    public BufferedSink bufferedSink;

    public ProgressListener listener;

    public RequestBody body;


    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write creates a new ProgressSink that starts counting at zero, so a repeated write
        // reports from the beginning again.
        bufferedSink = Okio.buffer(new ProgressSink(this, sink));
        body.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the buffer through the ProgressSink, so they are
        // counted and sent before writeTo returns.
        bufferedSink.flush();
    }
}
