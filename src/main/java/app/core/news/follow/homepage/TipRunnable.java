/*
 * The topic-page version of the label-page tip, using the same show method and so the same stored
 * show counter; the popup is kept in activity.tip.
 */
package app.core.news.follow.homepage;

import com.fentedex.news.follow.homepage.BaseTopicActivity;

/**
 * The follow tip of a topic page (see FollowTipRunnable).
 */
public class TipRunnable implements Runnable {

    public final BaseTopicActivity activity;
    public final int count;

    public TipRunnable(BaseTopicActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        // A finishing activity or a tip already showing ends the run, so repeated posts never
        // stack popups.
        if (activity.isFinishing() || (activity.tip != null && activity.tip.isShowing())) {
            return;
        }
        activity.tip = FollowTipRunnable.show(activity.followButton, count);
    }
}
