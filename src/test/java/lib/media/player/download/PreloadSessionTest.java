package lib.media.player.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.offline.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadSessionTest {

    @Test
    public void aPreparedStreamIsKeptByItsUriAndThePendingTaskClears() {
        MediaPreloader preloader = MediaPreloader.getInstance();
        preloader.reset();
        PreloadSession session = preloader.session;
        Uri uri = Uri.parse("http://127.0.0.1/media/clip.mp4");
        int[] done = {0};
        session.pendingTask = session.new PrepareTask(() -> done[0]++,
                DownloadHelper.forProgressive(RuntimeEnvironment.getApplication(), uri), "title");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(session.downloads.containsKey(uri));
        assertEquals(uri.toString(), session.downloads.get(uri).id);
        assertNull(session.pendingTask);
        assertEquals(1, done[0]);
        // the same session stays in use
        preloader.reset();
        assertEquals(session, preloader.session);
    }
}
