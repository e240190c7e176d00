/*
 * Presenter for a headline channel, built on DefaultFeedPresenter with a
 * HeadlineArticleRepository. showHeadline returns false, addMidRefresh does nothing, addCommonItem
 * forwards only batches of 20 or more, and refresh shows the refresh indicator before the parent
 * refresh runs.
 */
package app.feed;

import com.fentedex.news.data.BaseData;

import java.util.List;

public class HeadlineListPresenter extends DefaultFeedPresenter<HeadlineDataSource> {

    public HeadlineListPresenter(PostListView view, String channelId) {
        super(view, new HeadlineArticleRepository(channelId), channelId);
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void addMidRefresh(int position) {
    }

    @Override
    public void addCommonItem(List<BaseData> articles) {
        if (articles.size() >= 20)
            super.addCommonItem(articles);
    }

    @Override
    public void refresh() {
        view.setRefreshing(true);
        super.refresh();
    }
}
