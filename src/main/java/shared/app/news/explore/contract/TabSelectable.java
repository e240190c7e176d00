package shared.app.news.explore.contract;

import app.ui.base.BaseHolder;

import com.fentedex.common.mvpbase.BaseView;

/**
 * The explore screen as its presenter sees it: the refresh and load-more ends, the jump to the
 * top, and the state page shown over the grid (IdleState shows the grid itself).
 */
public interface TabSelectable extends BaseView {
    void finishLoadMore();

    void stopRefresh();

    void stopLoadMore();

    void scrollToTop();

    void selectTab(Class<? extends BaseHolder> holderClz);
}
