/*
 * Callback for upload progress that receives the total length and the bytes written so far.
 */
package app.upload;

public abstract class ProgressListener {

    public abstract void onProgress(long totalBytes, long bytesWritten);
}
