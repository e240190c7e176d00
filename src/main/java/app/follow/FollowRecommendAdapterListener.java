/*
 * Listens to a follow recommendation list and dismisses the owning dialog once the list reports it
 * is empty; single item removals are ignored.
 */
package app.follow;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.follow.FollowRecommendDialog;

public class FollowRecommendAdapterListener implements FollowRecommendListAdapter.FollowChangeListener {
    public final FollowRecommendDialog dialog;

    public FollowRecommendAdapterListener(FollowRecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRemoved(FollowLabelData item) {
    }

    @Override
    public void onEmpty() {
        dialog.dismiss();
    }
}
