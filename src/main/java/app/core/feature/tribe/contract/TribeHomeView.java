package app.core.feature.tribe.contract;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.TribeRankInfo;

import java.util.List;

/**
 * A tribe's home page as its presenter fills it: the header, the fame hall, the about tab, the
 * join state, the post button and the first-visit intro.
 */
public interface TribeHomeView extends BaseView {

    void setName(String name);

    void setDescription(String desc);

    void setBgImage(String bgImageUrl);

    void setLogo(String logoUrl);

    void setFollowedCount(int count);

    void setRankList(List<TribeRankInfo> list);

    void setLabels(List<FollowLabelData> list);

    void setInfo(TribeInfo info);

    void setFollowed(boolean followed);

    void showFloatPostButton();

    void showIntroDialog();
}
