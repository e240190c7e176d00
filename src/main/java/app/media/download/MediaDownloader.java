/*
 * Saves remote images and videos into the device media store from a background thread.
 * startDownload guards each download with two process-wide maps used as sets, one for URLs in
 * progress and one for URLs already saved. It caps concurrent downloads at three and checks the
 * video collection for a file of the same name before starting. downloadToGallery does the
 * transfer and reports through DownloadCallback. When called with startDown false, it also sends
 * download, saved and failed click reports and leaves downloadedUrls alone.
 */
package app.media.download;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.helper.AppUtils;
import app.rx.Md5Util;

import com.fentedex.common.report.Report;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 媒体文件下载器 - 保存图片/视频到系统相册
 */
public class MediaDownloader {

    /**
     * Called on the download thread, not the caller's thread; onFailure also runs synchronously
     * when the URL is empty.
     */
    public interface DownloadCallback {
        void onSuccess(String url);
        void onFailure(String url, String error);
    }

    // 正在下载的url
    public static final ConcurrentHashMap<String, String> downloadingUrls = new ConcurrentHashMap<>();
    // 已下载完成的url
    public static final ConcurrentHashMap<String, String> downloadedUrls = new ConcurrentHashMap<>();

    /**
     * 开始下载
     * @return 0=url为空, 1=开始下载, 2=正在下载, 3=已经下载过, -1=下载队列已满
     */
    public static int startDownload(Context context, String url, DownloadCallback callback) {
        // Checks run in order: null URL, already saved, in progress, then queue full, so a saved
        // URL reports 3 even while three others are downloading. With three URLs in progress, a
        // fourth is refused with -1.
        if (url == null) return 0;

        if (downloadedUrls.containsKey(url)) {
            return 3;
        }

        if (downloadingUrls.containsKey(url)) {
            return 2;
        }

        if (downloadingUrls.size() >= 3) {
            return -1;
        }

        // The name is the URL's MD5 plus its extension, the same name downloadToGallery passes to
        // createMediaUri, so a file saved earlier is found by name.
        String fileName = Md5Util.stringMd5(url) + getFileExtension(url);

        boolean exists = false;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media.DISPLAY_NAME};
        String selection = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{fileName};
        // Only the video collection is queried. A null cursor or an empty result counts as not
        // present, and try-with-resources closes the cursor.
        try (Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)){
            exists = cursor != null && cursor.moveToFirst();
        }

        // A match found in the store is remembered, so later calls return 3 without querying
        // again.
        if (exists) {
            downloadedUrls.put(url, "1");
            return 3;
        }

        // The URL is marked in progress before the thread starts; the thread's finally block
        // removes it whether the copy succeeds or fails.
        downloadingUrls.put(url, "1");
        downloadToGallery(context, url, callback, true);
        return 1;
    }

    /**
     * 获取url的下载状态
     * @return 0=未下载, 2=正在下载, 3=已经下载
     */
    public static int getDownloadStatus(String url) {
        if (downloadedUrls.containsKey(url)) {
            return 3;
        }
        if (downloadingUrls.containsKey(url)) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns the last path segment's suffix from its final dot, dot included: a segment
     * b.clip.jpg gives .jpg. No dot, a dot only at index 0, an empty URL or a parse error all give
     * an empty string.
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String fileName = "";
        try {
            String lastPathSegment = Uri.parse(url).getLastPathSegment();
            if (lastPathSegment != null) {
                int index = lastPathSegment.lastIndexOf('.');
                if (index > 0) {
                    fileName = lastPathSegment.substring(index);
                }
            }
        } catch (Exception e) {
        }
        return fileName;
    }

    /**
     * 下载媒体文件到系统相册
     * @param context Context
     * @param url 媒体文件URL
     * @param callback 回调
     */
    public static void downloadToGallery(Context context, String url, DownloadCallback callback, boolean startDown) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(url, "param error");
            }
            return;
        }

        // With startDown false, a download click report is sent before the thread starts.
        if (!startDown) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = url;
            builder.channelId = "download";
            builder.action = "button_click";
            builder.refer = "micro_pic";
            Analytics.reportOrQueue(builder.build());
        }

        new Thread(() -> {
            URLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                String fileName = Md5Util.stringMd5(url);

                // At API 19 and below, every https in the URL is replaced with http before
                // connecting.
                URL imageUrl = new URL(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? url.replace("https", "http") : url);
                connection = imageUrl.openConnection();
                inputStream = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int length;

                Uri uri = AppUtils.createMediaUri(context, fileName + getFileExtension(url), startDown);
                outputStream = context.getContentResolver().openOutputStream(uri);
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }

                // 刷新相册
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The media scanner broadcast is sent only below Android Q.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(uri);
                    context.sendBroadcast(scanIntent);
                }

                // Only startDown saves mark the URL as saved; the callback fires after the map and
                // report updates.
                if (startDown) {
                    downloadedUrls.put(url, "1");
                }

                if (!startDown) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = url;
                    builder.channelId = "saved";
                    builder.action = "button_click";
                    builder.refer = "micro_pic";
                    Analytics.reportOrQueue(builder.build());
                }

                if (callback != null) {
                    callback.onSuccess(url);
                }

            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(url, e.getMessage());
                }
                if (!startDown) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = url;
                    builder.channelId = "failed";
                    builder.action = "button_click";
                    builder.refer = "micro_pic";
                    Analytics.reportOrQueue(builder.build());
                }
            } finally {
                // In-progress state is cleared before the streams close, output first; errors
                // while closing are ignored.
                downloadingUrls.remove(url);
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {

                }
            }
        }).start();
    }
}
