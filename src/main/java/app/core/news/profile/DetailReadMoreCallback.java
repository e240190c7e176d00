package app.core.news.profile;

import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.widget.ReadMoreTextView;

/**
 * Expanding or collapsing the profile's bio resizes the profile header to fit it.
 */
public class DetailReadMoreCallback implements ReadMoreTextView.CallBack {

    public final UserInfoFragment fragment;

    public DetailReadMoreCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpand() {
        fragment.adjustHeaderHeight();
    }

    @Override
    public void onCollapse() {
        fragment.adjustHeaderHeight();
    }
}
