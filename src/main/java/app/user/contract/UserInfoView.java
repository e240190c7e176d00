package app.user.contract;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.adapter.holder.FollowRecommendListData;

import java.util.List;

/**
 * The profile screen as its presenter sees it: it shows the user's badges, account info and the
 * follows recommended after following the user.
 */
public interface UserInfoView extends BaseView {

    void showUserBadges(List<UserBadge> badges);

    void showAccountInfo(AccountInfo accountInfo);

    void showFollowRecommend(FollowRecommendListData data);
}
