/*
 * Receives follow labels and, when the list is non-empty, stores them in a new FeaturedTopicsData
 * on the presenter, notifies the presenter and dismisses the view's loading indicator; null data,
 * empty data and failures change nothing.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.FeaturedTopicsData;

import java.util.List;

public class FeaturedTopicsCallback2 implements DataCallback<List<FollowLabelData>> {

    public final HomeFeedPresenter topicsHolder;

    public FeaturedTopicsCallback2(HomeFeedPresenter presenter) {
        topicsHolder = presenter;
    }

    @Override
    public void onGetData(List<FollowLabelData> data) {
        if (data != null && data.size() > 0) {
            topicsHolder.featuredTopics = new FeaturedTopicsData();
            topicsHolder.featuredTopics.setFollowLabelData(data);
            topicsHolder.notifyDataChange();
            topicsHolder.view.dismissLoading();
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
