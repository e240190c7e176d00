package app.athena.push.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads the pictures of a push notification.
 */
public class ImageLoader {
    /**
     * The pictures that could be loaded, by url. Runs on the calling thread.
     */
    public HashMap<String, Bitmap> load(String... urls) {
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url) || bitmaps.containsKey(url)) {
                continue;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                try (InputStream in = conn.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        bitmaps.put(url, bitmap);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return bitmaps;
    }
}
