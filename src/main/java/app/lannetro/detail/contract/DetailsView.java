/*
 * Lists the calls a details screen takes: loading and empty states, tab selection, opening a
 * holder page, refreshing and setting like state with a count.
 */
package app.lannetro.detail.contract;

import app.ui.base.BaseHolder;

public interface DetailsView {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showTab(int position);

    void openPage(Class<? extends BaseHolder> pageClass);

    void refresh();

    void setLikeState(boolean like, int likeNum);
}
