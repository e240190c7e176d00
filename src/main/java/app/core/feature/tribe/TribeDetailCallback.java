/*
 * Forwards both expand and collapse of the description text to the same activity call,
 * refreshHeader, so the header is redone whichever way the text changed size.
 */
package app.core.feature.tribe;

import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.widget.ReadMoreTextView;

/**
 * Expanding or collapsing a tribe's description resizes the tribe page's header.
 */
public class TribeDetailCallback implements ReadMoreTextView.CallBack {

    public final TribeHomePageActivity activity;

    public TribeDetailCallback(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpand() {
        activity.refreshHeader();
    }

    @Override
    public void onCollapse() {
        activity.refreshHeader();
    }
}
