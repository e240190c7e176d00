/*
 * Click handler that closes the FollowExploreActivity it was built with by calling finish,
 * whichever view was clicked.
 */
package app.ui.listener;

import android.view.View;

import com.fentedex.news.activity.FollowExploreActivity;

public class FollowExploreClickListener implements View.OnClickListener {

    public final FollowExploreActivity activity;

    public FollowExploreClickListener(FollowExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
