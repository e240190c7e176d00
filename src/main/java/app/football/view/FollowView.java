/*
 * Callbacks a follow screen implements so that code holding a FollowView can add, remove, hide or
 * select label chips, add recommendation lists, update follow state, show warnings, open pages and
 * set paging. Labels are addressed three ways: by string id, by numeric competition id or by
 * FollowLabelData.
 */
package app.football.view;

import app.ui.base.BaseHolder;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.adapter.holder.FollowRecommendListData;

public interface FollowView extends BaseView {
    void hideLabelById(String tournamentId);

    void removeFollowLabel(FollowLabelData followLabel);

    void removeLabel(long competitionId);

    void addFollowLabel(FollowLabelData item);

    void addRecommendList(FollowRecommendListData datas);

    void updateFollowState(String interactionData, String followId);

    void showWarning(String message);

    void openPage(Class<? extends BaseHolder> pli);

    void setFollowEnabled(boolean b);

    void refreshList();

    void clearList();

    void showLabelName(String name);

    void setLabelSelected(long competitionId);

    void showLabelTitle(String teamName);

    void hideLabel(long competitionId);

    void setPageCount(int pageCount);

    void setTabIndex(int tabId);
}
