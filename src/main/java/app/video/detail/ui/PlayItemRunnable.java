/*
 * Tells the video list adapter to refresh one position with a "play" payload.
 */
package app.video.detail.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.video.ui.BaseVideoListFragment;

public final class PlayItemRunnable implements Runnable {
    public final BaseVideoListFragment fragment;
    public final int position;

    public PlayItemRunnable(BaseVideoListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter videoAdapter = fragment.videoAdapter;
        if (videoAdapter != null) {
            // Passing a payload lets the adapter do a partial bind for that position instead of a
            // full rebind. Nothing happens if the fragment has no adapter yet.
            videoAdapter.notifyItemChanged(position, "play");
        }
    }
}
