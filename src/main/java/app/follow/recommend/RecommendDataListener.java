/*
 * Feeds follow-recommendation data into the presenter. It creates the presenter's recommendation
 * card once, replaces its data on each delivery and asks the presenter to redraw.
 */
package app.follow.recommend;

import androidx.annotation.NonNull;

import app.feed.DataCallback;

import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.data.ListArticle;

public final class RecommendDataListener implements DataCallback<FollowRecommendListData> {

    @NonNull
    public final FollowListPresenter presenter;

    public RecommendDataListener(@NonNull FollowListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(FollowRecommendListData recommendListData) {
        if (presenter.recommendArticle == null) {
            // Created lazily, so later deliveries reuse the same ListArticle and only swap its
            // data.
            presenter.recommendArticle = new ListArticle();
            // card style for the follow recommendation list
            presenter.recommendArticle.showStyle = 900;
        }
        presenter.recommendArticle.recommendListData = recommendListData;
        presenter.notifyDataChange();
    }

    /**
     * Failures are ignored, and the card keeps whatever data it last had.
     */
    @Override
    public void onFailure(@NonNull Throwable throwable) {

    }
}
