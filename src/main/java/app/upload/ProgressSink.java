/*
 * Okio sink that passes bytes on to the real sink and, after each chunk, tells the request body's
 * listener the total and the running count of bytes written.
 */
package app.upload;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

public class ProgressSink extends ForwardingSink {

    public long bytesWritten = 0;
    public long totalBytes = 0;

    public final ProgressRequestBody requestBody;

    public ProgressSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);

        // The total length is read on the first write and then reused; a length of zero is read
        // again on each write.
        if (totalBytes == 0) {
            totalBytes = requestBody.contentLength();
        }

        // The count is reported after the delegate accepts the bytes; three writes of 8192 bytes
        // report 8192, 16384 and 24576.
        bytesWritten += byteCount;
        requestBody.listener.onProgress(totalBytes, bytesWritten);
    }
}
