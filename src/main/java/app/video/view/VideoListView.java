/*
 * Contract a video list presenter uses to drive its screen: show or append videos, report a load
 * result with a count, and switch between loading, empty and placeholder states.
 */
package app.video.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListVideo;

import app.ui.base.BaseHolder;

public interface VideoListView extends BaseView {

    void showVideos(ListVideo videos);

    void appendVideos(ListVideo videos);

    void updateState(boolean success, int count);

    void showLoading();

    void showEmpty();

    void hideLoading();

    void navigateTo(Class<? extends BaseHolder> holder);

    boolean isLoaded();
}
