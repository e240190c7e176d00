/*
 * Loads an audio's detail and its recommended podcasts for ListenDetailView through the contract
 * model. Each call rejects any response whose bizCode is not 10000 by throwing BizCodeException
 * inside doOnNext, which sends it to onError instead of onNext. Subscriptions are registered with
 * addDisposable, and every view call first checks that getView() is non-null.
 */
package com.fentedex.news.listening.presenter;

import core.app.news.listening.view.ListenDetailView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.contract.ListenDetailContract$Model;
import com.fentedex.news.listening.contract.ListenDetailContract$Presenter;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ListenDetailPresenter extends ListenDetailContract$Presenter {

    /**
     * Carries no message; in initData a rejected response therefore falls into the generic
     * showError branch, not the network one.
     */
    public final class BizCodeException extends Exception{}

    @Override
    public void initData(String audioId) {
        model.getAudioDetail(audioId).doOnNext(new Consumer<BaseResponse<AudioVO>>() {
            @Override
            public final void accept(BaseResponse<AudioVO> it) throws BizCodeException {
                if(it.bizCode != 10000){
                    throw new BizCodeException();
                }
            }
        }).subscribe(new Observer<BaseResponse<AudioVO>>() {

            @Override
            public void onError(Throwable e) {
                if(e instanceof ConnectException || e instanceof UnknownHostException){
                    ListenDetailView view = getView();
                    if (view != null) {
                        view.showNetworkError();
                    }
                }else {
                    ListenDetailView view = getView();
                    if (view != null) {
                        view.showError();
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to addDisposable so that it is tracked with the
                // presenter's other subscriptions.
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<AudioVO> listBaseResponse) {
                // A successful response with null data shows the empty state, and non-null data
                // shows the detail; a detached view gets neither.
                ListenDetailView view = getView();
                if (view != null) {
                    AudioVO data = listBaseResponse.data;
                    if (data != null) {
                        view.showAudioDetail(data);
                    }
                    if(listBaseResponse.data == null){
                        ListenDetailView view3 = getView();
                        if (view3 != null) {
                            view3.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    public void recommendPodcast(String audioId) {
        model.recommendPodcasts(audioId).doOnNext(new Consumer<BaseResponse<List<PodcastData>>>() {
            @Override
            public final void accept(BaseResponse<List<PodcastData>> it) throws BizCodeException {
                if(it.bizCode != 10000){
                    throw new BizCodeException();
                }
            }
        }).subscribe(new Observer<BaseResponse<List<PodcastData>>>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<List<PodcastData>> listBaseResponse) {
                // Null data leaves the view untouched, unlike initData, which shows the empty
                // state.
                ListenDetailView view = getView();
                if (view != null) {
                    List<PodcastData> data = listBaseResponse.data;
                    if (data != null) {
                        view.showRecommendPodcasts(data);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }
}
