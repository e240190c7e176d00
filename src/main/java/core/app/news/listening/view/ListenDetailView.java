/*
 * Callbacks that fill the podcast episode screen with its episode and recommended podcasts, or
 * show an empty, error or network-error state.
 */
package core.app.news.listening.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;

import java.util.List;

/**
 * View of the podcast episode screen.
 */
public interface ListenDetailView extends BaseView {

    void showAudioDetail(AudioVO audio);

    void showRecommendPodcasts(List<PodcastData> podcasts);

    void showEmpty();

    void showError();

    void showNetworkError();
}
