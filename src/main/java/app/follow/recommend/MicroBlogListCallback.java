/*
 * DataCallback for the comment request of MicroBlogListPresenter that stores the returned data on
 * the presenter and updates the list view, or picks an empty view on failure.
 */
package app.follow.recommend;

import app.feed.DataCallback;
import app.push.notify.NewsUtils;

import com.fentedex.news.data.BaseData;

import java.net.SocketTimeoutException;

public class MicroBlogListCallback implements DataCallback {

    public final MicroBlogListPresenter list;

    public MicroBlogListCallback(MicroBlogListPresenter list) {
        this.list = list;
    }

    @Override
    public void onFailure(Throwable error) {
        // A failure only changes the view while the list has no articles, so rows already shown
        // stay visible.
        if (list.listArticles.isEmpty()) {
            if (NewsUtils.isNetworkError(error) || (error instanceof SocketTimeoutException)) {
                // network error or timeout
                list.view.hideEmptyView();
            } else {
                // No data
                list.view.showEmptyView();
            }
        }
    }

    @Override
    public void onGetData(Object data) {
        // The data must be a BaseData or the cast throws. It becomes the presenter's latestData,
        // which addStableItem puts at index 0.
        list.latestData = (BaseData) data;
        list.notifyDataChange();
        list.view.showProgress();
        list.view.dismissLoading();
    }
}
