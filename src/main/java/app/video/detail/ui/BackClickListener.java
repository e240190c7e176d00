/*
 * Click handler that sends the video detail activity through its normal back-press handling.
 */
package app.video.detail.ui;

import android.view.View;

import com.fentedex.news.video.ui.VideoDetailActivity;

public final class BackClickListener implements View.OnClickListener {
    public final VideoDetailActivity activity;

    public BackClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
