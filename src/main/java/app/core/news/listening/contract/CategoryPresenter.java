package app.core.news.listening.contract;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

/**
 * Loads the podcasts (audio labels) of a category screen page by page into one shared list.
 */
public interface CategoryPresenter {
    void refresh();

    void loadMore();

    List<FollowLabelData> getFollowLabelData();
}
