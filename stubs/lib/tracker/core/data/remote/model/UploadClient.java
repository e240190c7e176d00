// Stand-in for the tracker SDK's event uploader (athena tracker core; no registry serves it).
package lib.tracker.core.data.remote.model;

public class UploadClient {
    /** Sends lines events of appId; the stand-in sends nothing and answers -1 (not sent). */
    public int upload(long appId, byte[] data, int lines) {
        return -1;
    }
}
