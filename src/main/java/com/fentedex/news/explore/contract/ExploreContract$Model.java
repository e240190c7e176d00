package com.fentedex.news.explore.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import shared.app.news.explore.ExploreTab;

/**
 * Data of the explore tab: the entries to the explore screens, the first page of popular follow
 * labels, and the next page after a label.
 */
public interface ExploreContract$Model extends BaseModel {
    Observable<List<ExploreTab>> loadTabs();

    Observable<BaseResponse<List<FollowLabelData>>> loadFeed();

    Observable<BaseResponse<List<FollowLabelData>>> loadMore(String lastId, String followType, int count);
}
