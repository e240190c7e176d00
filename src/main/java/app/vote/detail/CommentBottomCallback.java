/*
 * Connects the comment bar to a detail activity: filtering is decided by CommentBottomHelper, and
 * a collapse request closes the activity's app bar.
 */
package app.vote.detail;

import app.ui.custom.CommentBottomHelper;

import com.fentedex.news.vote.activity.BaseDetailActivity;
import com.fentedex.news.widget.CommentBottomView;

public class CommentBottomCallback implements CommentBottomView.Callback {
    public final BaseDetailActivity activity;

    public CommentBottomCallback(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isFiltered() {
        return CommentBottomHelper.isFiltered(this);
    }

    @Override
    public boolean collapseAppBar() {
        activity.appBarLayout.setExpanded(false);
        return false;
    }
}
