package com.fentedex.news.tribe.presenter;

import androidx.annotation.Nullable;

import app.core.feature.tribe.contract.TribeHomeView;

import com.fentedex.news.tribe.contract.TribeHomePageContract$Presenter;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;
import com.fentedex.news.tribe.data.TribeInfo;

/**
 * Keeps the tribe shown by the page and fills the view from the loaded page data, the fame hall
 * and join changes. Results that come after the view is gone are kept but not shown.
 */
public class TribeHomePagePresenter extends TribeHomePageContract$Presenter {
    @Nullable
    public TribeInfo tribeInfo;
    @Nullable
    public String tribeName;

    @Nullable
    public TribeInfo getTribeInfo() {
        return tribeInfo;
    }

    /** The header, the about tab and the join state from a loaded page; the post button and the intro follow. */
    public void onTribeInfoLoaded(TribeHomePageData data) {
        TribeInfo info = data.tribeInfo;
        tribeInfo = info;
        tribeName = info.name;
        TribeHomeView view = getView();
        if (view == null) {
            return;
        }
        view.setName(info.name);
        view.setDescription(info.description);
        view.setBgImage(info.background);
        view.setLogo(info.logo);
        view.setFollowedCount(info.members);
        view.setInfo(info);
        view.setLabels(data.labels);
        view.setFollowed(info.isJoined);
        view.showFloatPostButton();
        view.showIntroDialog();
    }

    public void onFameInfoLoaded(TribeFameInfo fameInfo) {
        TribeHomeView view = getView();
        if (view != null) {
            view.setRankList(fameInfo.rankList);
        }
    }

    /**
     * After a join or leave, or a failed one: the button, the member count and the about tab show
     * the state tribeInfo holds, so a failure puts the button back.
     */
    public void onJoinStateChanged() {
        TribeHomeView view = getView();
        if (view != null && tribeInfo != null) {
            view.setFollowed(tribeInfo.isJoined);
            view.setFollowedCount(tribeInfo.members);
            view.setInfo(tribeInfo);
        }
    }
}
