/*
 * Screen contract for the live list, driven by the refresh and load-more observers: full content,
 * placeholder states, appended pages, end of list.
 */
package app.lorvazo.view;

import app.ui.base.BaseHolder;

import com.fentedex.common.mvpbase.BaseView;

public interface LiveListView extends BaseView {

    void showContent();

    void showStateView(Class<? extends BaseHolder> clz);

    void showAppendedItems();

    void showNoMoreData();
}
