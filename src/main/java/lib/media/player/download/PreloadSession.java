package lib.media.player.download;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The media prepared for offline use in this run: one stream at a time is prepared (a newer one
 * replaces the one still pending), and each prepared stream's download request is kept by URI, so
 * a stream is prepared once.
 */
public class PreloadSession {
    public final DataSource.Factory dataSourceFactory;
    public final Map<Uri, DownloadRequest> downloads = new HashMap<>();
    public PrepareTask pendingTask;

    public PreloadSession(Context context) {
        dataSourceFactory = new DefaultDataSourceFactory(context, "news-preload");
    }

    /** Prepares one stream; the request it yields carries the article title. */
    public class PrepareTask implements DownloadHelper.Callback {
        @Nullable
        public final Runnable onDone;
        public final DownloadHelper downloadHelper;
        public final String title;

        public PrepareTask(@Nullable Runnable onDone, DownloadHelper downloadHelper, String title) {
            this.onDone = onDone;
            this.downloadHelper = downloadHelper;
            this.title = title;
            downloadHelper.prepare(this);
        }

        @Override
        public void onPrepared(DownloadHelper helper) {
            DownloadRequest request = helper.getDownloadRequest(title.getBytes(StandardCharsets.UTF_8));
            downloads.put(request.uri, request);
            finish();
        }

        @Override
        public void onPrepareError(DownloadHelper helper, IOException e) {
            finish();
        }

        private void finish() {
            downloadHelper.release();
            if (pendingTask == this) {
                pendingTask = null;
            }
            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
