/*
 * Wraps a replies page load in a Runnable, so it can be posted or scheduled to run later.
 */
package app.feed.ui;

import com.fentedex.news.fragment.RepliesFragment;

public class RepliesRefreshTask implements Runnable {

    public final RepliesFragment fragment;

    public RepliesRefreshTask(RepliesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RepliesFragment.loadRepliesPage(fragment);
    }
}
