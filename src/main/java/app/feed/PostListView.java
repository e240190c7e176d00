/*
 * Declares what a feed screen provides to its presenter: progress and refresh state, toasts from
 * string resources, empty and error views, list state, scrolling, and an attachment check.
 */
package app.feed;

import androidx.annotation.StringRes;

public interface PostListView {
    void showProgress();

    void hideProgress();

    void onRefreshComplete();

    void onLoadComplete();

    void showToast(@StringRes int msgId);

    void setListState(boolean hasContent, int state);

    void setListStateWithFlag(boolean moveToTop, int tabId, boolean refresh);

    void notifyDataChange2();

    void setRefreshing(boolean refreshing);

    void showErrorToast(@StringRes int stringId);

    void showEmptyView();

    void hideEmptyView();

    void scrollToPosition(int position);

    /**
     * HomeFeedPresenter and its callbacks call this once new data has reached the list.
     */
    void dismissLoading();

    void showNetworkError();

    boolean isAttached();

    void onDataReady();
}
