/*
 * Checks which view method ListenDetailPresenter calls for each kind of answer from its model. The
 * stub models return ready Observables, and a view records each call by name. load runs initData
 * and then recommendPodcast for id "a1" and returns the recorded names joined by commas.
 */
package com.fentedex.news.listening.presenter;

import static org.junit.Assert.assertEquals;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.contract.ListenDetailContract$Model;

import core.app.news.listening.view.ListenDetailView;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;

public class ListenDetailPresenterTest {

    static class RecordingView implements ListenDetailView {
        /**
         * Names in the order the presenter called them; showToast records nothing.
         */
        final List<String> calls = new ArrayList<>();

        public void showToast(String message) {}
        public void showAudioDetail(AudioVO audio) { calls.add("detail"); }
        public void showRecommendPodcasts(List<PodcastData> podcasts) { calls.add("recommend" + podcasts.size()); }
        public void showEmpty() { calls.add("empty"); }
        public void showError() { calls.add("error"); }
        public void showNetworkError() { calls.add("network"); }
    }

    static <T> BaseResponse<T> response(int bizCode, T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.bizCode = bizCode;
        response.data = data;
        return response;
    }

    static String load(Observable<BaseResponse<AudioVO>> detail, Observable<BaseResponse<List<PodcastData>>> recommend) {
        RecordingView view = new RecordingView();
        ListenDetailPresenter presenter = new ListenDetailPresenter();
        presenter.attachModelView(new ListenDetailContract$Model() {
            public Observable<BaseResponse<AudioVO>> getAudioDetail(String audioId) { return detail; }
            public Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(String audioId) { return recommend; }
        }, view);
        presenter.initData("a1");
        presenter.recommendPodcast("a1");
        // The names are read straight after the two calls, so the assertions rely on the presenter
        // passing these Observables' results to the view before initData and recommendPodcast
        // return.
        return String.join(",", view.calls);
    }

    @Test
    public void showsTheEpisodeOrTheStateThatFitsTheAnswer() {
        // A recommendation answer with null data, which in each case that uses it adds no entry.
        Observable<BaseResponse<List<PodcastData>>> none = Observable.just(response(10000, null));
        // Code 10000 with an episode and one recommendation gives "detail,recommend1", where 1 is
        // the list size.
        assertEquals("detail,recommend1", load(Observable.just(response(10000, new AudioVO())),
                Observable.just(response(10000, Collections.singletonList(new PodcastData())))));
        // Null episode data with code 10000 shows the empty state, and the null recommendation
        // list adds nothing.
        assertEquals("empty", load(Observable.just(response(10000, null)), none));
        // Code 500 gives "error" only once; the recommendation answer with the same code and an
        // empty list records nothing.
        assertEquals("error", load(Observable.just(response(500, new AudioVO())),
                Observable.just(response(500, Collections.emptyList()))));
        // A ConnectException from the detail call shows the network error instead of the general
        // error.
        assertEquals("network", load(Observable.error(new ConnectException()), none));
    }
}
