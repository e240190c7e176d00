package app.core.news.follow.homepage;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentedex.news.follow.homepage.AbstractFollowLabelActivity;
import com.fentedex.news.widget.ReadMoreTextView;

/**
 * Grows the label page's header by the description lines shown past the collapsed ones when the
 * description expands, and gives it back its height when it collapses.
 */
public class ReadMoreCallback implements ReadMoreTextView.CallBack {

    public final AbstractFollowLabelActivity activity;
    public final CoordinatorLayout.LayoutParams layoutParams;
    /** The header's height while collapsed, taken at the first expand. */
    public int collapsedHeight = -1;

    public ReadMoreCallback(AbstractFollowLabelActivity activity, CoordinatorLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onExpand() {
        if (collapsedHeight < 0) {
            collapsedHeight = layoutParams.height > 0 ? layoutParams.height : activity.appBarLayout.getHeight();
        }
        ReadMoreTextView text = activity.detailText;
        layoutParams.height = collapsedHeight + text.getLineHeight() * Math.max(0, text.getLineCount() - text.maxLines);
        activity.appBarLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCollapse() {
        if (collapsedHeight >= 0) {
            layoutParams.height = collapsedHeight;
            activity.appBarLayout.setLayoutParams(layoutParams);
        }
    }
}
