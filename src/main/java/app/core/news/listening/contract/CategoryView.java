package app.core.news.listening.contract;

import app.ui.base.BaseHolder;

/**
 * The podcast category screen as its presenter drives it: list states, list refresh and the
 * refresh layout's ends.
 */
public interface CategoryView {
    void onLoadResult(boolean isSuccess, int totalCount);

    /** Shows the state of the given holder class over the list. */
    void registerItemType(Class<? extends BaseHolder> clazz);

    void showData();

    void showContent();

    /** A next page failed. */
    void finishRefresh();

    /** No page follows. */
    void finishLoadMore();

    void showToast(int strRes);
}
