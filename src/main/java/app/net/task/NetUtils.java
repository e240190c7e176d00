/*
 * Blocking helpers that turn every failure into a code or null instead of throwing, logging the
 * stack trace through Logger2. request and readFile read their streams through readAll and decode
 * UTF-8; results come back as a Result of a code and a value.
 */
package app.net.task;

import android.os.Build;
import android.util.Log;

import app.util.log.Logger2;
import lib.tracker.core.data.remote.model.UploadClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Requests and file reads of the config/tracker tasks. */
public final class NetUtils {
    private NetUtils() {
    }

    /** Params every config request carries. */
    public static JSONObject commonParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("os", Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
        return params;
    }

    /**
     * GETs url (empty body) or POSTs body as JSON. Code 0 with the reply for HTTP 200, 1 for 304
     * (unchanged), the HTTP code otherwise, -1 when the request fails.
     */
    public static Result<String> request(String url, String body, long timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The cast keeps the low 32 bits, so a timeout too large for an int wraps; a negative
            // one makes the setter throw, which the catch turns into -1.
            connection.setConnectTimeout((int) timeoutMs);
            connection.setReadTimeout((int) timeoutMs);
            // A null or empty body leaves HttpURLConnection's default GET, and nothing is written.
            if (body != null && !body.isEmpty()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request if it has not gone out yet; it gives -1 when no
            // code can be read, the same value as a thrown failure.
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                // Only 200 reads the reply; another 2xx such as 204 comes back below as its own
                // status with null.
                return new Result<>(0, new String(readAll(connection.getInputStream()), "UTF-8"));
            }
            // 304 becomes 1 so it cannot be mistaken for success (0); any other status passes as
            // is, e.g. 404 gives 404.
            return new Result<>(status == HttpURLConnection.HTTP_NOT_MODIFIED ? 1 : status, null);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            return new Result<>(-1, null);
        } finally {
            // The finally runs after the return value is built, so a 200 body is fully read before
            // disconnecting.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(File file) {
        // A missing or unreadable file throws and comes back as null; try-with-resources closes
        // the stream either way.
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            return null;
        }
    }

    /** Uploads lines events of eventId through client; code 0 means sent. */
    public static Result<Integer> post(long eventId, byte[] data, int lines, UploadClient client) {
        // A null client gives -1 without trying; the value is always lines, so the caller knows
        // how many lines the attempt covered.
        int code = client == null ? -1 : client.upload(eventId, data, lines);
        return new Result<>(code, lines);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream and may fill less than the buffer, so only the n bytes
        // read are copied.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
