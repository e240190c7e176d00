/*
 * Receives the follow-label list that refresh requests. Only a non-null, non-empty list replaces
 * the presenter's featuredTopics, refreshes the list and dismisses loading; an empty result and a
 * failure leave the old topics in place.
 */
package app.feed;

import com.fentedex.news.data.FeaturedTopicsData;

import java.util.List;

public class FeaturedTopicsCallback implements DataCallback {

    public final HomeFeedPresenter presenter;

    public FeaturedTopicsCallback(HomeFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(Object result) {
        List data = (List) result;
        if (data != null && data.size() > 0) {
            presenter.featuredTopics = new FeaturedTopicsData();
            presenter.featuredTopics.setFollowLabelData(data);
            presenter.notifyDataChange();
            presenter.view.dismissLoading();
        }
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
