/*
 * Fetches the user's followed labels and refreshes the local follow cache. run calls userFollows
 * with null arguments through RxSchedulers.ioToIoTransformer. doOnNext rejects every bizCode other
 * than 10000, BaseResponseMapper unwraps the list, and ListValidator marks each item followed
 * through markFollowed. onNext then stores the list with FollowCache.setFollowCache and posts a
 * FeedState on RxBus. Errors, including the bizcode exception, end in an empty onError, so the
 * cache keeps its previous contents.
 */
package app.ui.listener;

import app.ads.FollowCache;
import app.event.FeedState;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.network.ApiService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FollowLoader implements Runnable {

    public final MainActivity activity;

    public FollowLoader(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        ServiceFactory.getService(ApiService.class)
                .userFollows(null, null)
                .compose(RxSchedulers.<BaseResponse<List<FollowLabelData>>>ioToIoTransformer())
                .doOnNext(response -> {
                    // Throwing inside doOnNext turns the stream into an onError, so both map steps
                    // and the cache update are skipped for any other code.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("bizcode err");
                    }
                })
                .map(BaseResponseMapper.instance)
                .map(ListValidator.instance)
                .subscribe(new Observer<List<FollowLabelData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FollowLabelData> list) {
                        FollowCache.setFollowCache(list);

                        FollowLabelData data = new FollowLabelData();
                        data.id = "";
                        RxBus.Holder.INSTANCE.subject.onNext(new FeedState(data));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets followed on every element in place and returns the same list, which is how
     * ListValidator uses it. An empty list comes back unchanged, and a null list throws
     * NullPointerException.
     */
    public static List<FollowLabelData> markFollowed(List<FollowLabelData> list) throws Exception {
        for (FollowLabelData data : list) {
            data.setFollowed(true);
        }
        return list;
    }
}
