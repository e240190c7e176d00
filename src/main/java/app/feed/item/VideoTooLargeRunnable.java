/*
 * Shared runnable that shows the video-too-large toast when run; the private constructor keeps
 * INSTANCE as its only instance.
 */
package app.feed.item;

import app.push.notify.NewsUtils;

import com.transsnet.news.more.gh.R;

public final class VideoTooLargeRunnable implements Runnable {
    @Override
    public final void run() {
        NewsUtils.showToastRes(R.string.video_too_large);
    }

    public static final VideoTooLargeRunnable INSTANCE = new VideoTooLargeRunnable();

    private VideoTooLargeRunnable() {
    }
}
