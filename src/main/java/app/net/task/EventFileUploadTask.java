/*
 * Uploads one event file through the given upload client. The file's text is read and its lines
 * are counted, and both are posted with the event id. On a zero result code the file is deleted;
 * otherwise the error is logged and the file is kept. doWork returns null in every case.
 */
package app.net.task;

import android.text.TextUtils;

import java.io.File;

import app.util.log.Logger2;
import lib.tracker.core.data.remote.model.UploadClient;

public class EventFileUploadTask extends PriorityTask {
    public File file;
    public long eventId;
    public UploadClient client;
    public EventFileUploadTask(long appID, File file, UploadClient client) {
        // The constructor argument appID is stored as eventId, which prefixes the key and is
        // passed to NetUtils.post.
        eventId = appID;
        this.file = file;
        this.client = client;
    }

    @Override
    public Object doWork() {
        if (cancelled) {
            Logger2.warn("PostEventFileTask canceled");
        } else {
            String text = null;
            int lines = 0;
            // Only an existing regular file whose name contains upload is read; any other file
            // leaves text null, so nothing is sent.
            if (null != file && file.exists() && file.isFile() && file.getName().contains("upload")) {
                text = NetUtils.readFile(file);
                // For example, a\nb\nc splits into 3 lines; split drops trailing empty strings, so
                // a final newline adds no line.
                lines = text.split("\n").length;
            }
            // Text made only of newlines splits into 0 lines and is skipped like empty text.
            if (!TextUtils.isEmpty(text) && lines > 0) {
                Result code = NetUtils.post(eventId, text.getBytes(), lines, this.client);
                if (code.code != 0) {
                    Logger2.error("PostEventFileTask requestByPost error");
                } else {
                    if (null != file) {
                        boolean success = FileCleaner.deleteFile(file);
                        Logger2.info(eventId + " PostEventFileTask lines:" + lines + ", deleteFile:" + success);
                    }
                }
            }
            return null;
        }
        return null;
    }


    @Override
    public String key() {
        // file must be non-null here; for example, id 5 with path /d/x_upload gives 5-/d/x_upload.
        return eventId + "-" + file.getPath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventFileUploadTask)) return false;

        // Equality depends only on the file; the event id and client are ignored, and a task with
        // a null file equals only itself.
        if (null != file) {
            return file.equals(((EventFileUploadTask) o).file);
        }

        return false;
    }
}
