package app.core.feature.tribe;

import com.fentedex.news.tribe.TribeHomePageActivity;

/**
 * Queued on the join button: shows the "join to keep updated" tip once the button is laid out.
 */
public class TribeJoinTipTask implements Runnable {
    public final TribeHomePageActivity activity;

    public TribeJoinTipTask(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TribeHomePageActivity.showJoinTip(activity);
    }
}
