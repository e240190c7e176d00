package app.player.core.layout;

import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

/**
 * Sizes the detail page's player view to its video inside the video container.
 */
public class PlayerViewHelper {

    /** The player view fills its container again. */
    public static void resetSize(MicroBlogDetailFragment fragment) {
        setSize(fragment.playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Fits a w x h video into the container keeping its aspect ratio: a 1280x720 video in a
     * 1000x1000 container gets 1000x562. Unknown sizes leave the view as it is.
     */
    public static void applySize(MicroBlogDetailFragment fragment, int w, int h) {
        View container = fragment.videoContainer;
        int cw = container.getWidth();
        int ch = container.getHeight();
        if (w <= 0 || h <= 0 || cw <= 0 || ch <= 0) {
            return;
        }
        if ((long) cw * h <= (long) ch * w) {
            setSize(fragment.playerView, cw, (int) ((long) cw * h / w));
        } else {
            setSize(fragment.playerView, (int) ((long) ch * w / h), ch);
        }
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
