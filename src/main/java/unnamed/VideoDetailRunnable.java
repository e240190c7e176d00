/*
 * Runnable that scrolls a VideoDetailFragment to its related section, and both kinds do the same
 * thing. The fragment is read from the VideoDetailDataCallback when run executes rather than when
 * the runnable is built, so a later change to that field is picked up.
 */
package unnamed;

import app.video.detail.ui.VideoDetailDataCallback;

import com.fentedex.news.video.ui.VideoDetailFragment;

public final class VideoDetailRunnable implements Runnable {
    public final int kind;
    public final Object source;

    public VideoDetailRunnable(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                VideoDetailFragment.scrollToRelated(((VideoDetailDataCallback) this.source).fragment);
                return;
            }
            throw null;
        }
        VideoDetailFragment.scrollToRelated(((VideoDetailDataCallback) this.source).fragment);
    }
}
