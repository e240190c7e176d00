/*
 * Supplies thread-switching transformers for RxJava streams: upstream work runs on one shared
 * bounded pool, and results are delivered on the Android main thread or the io scheduler.
 * bizCodeTransformer fails a response stream whose bizCode is not the expected value.
 */
package app.rx;

import com.fentedex.common.data.BaseResponse;

import org.reactivestreams.Publisher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * Keeps 5 core threads, and threads beyond those are added only after the 1024-slot queue is
     * full, up to 20, each ending after 10 ms idle. Once the queue is full and 20 threads are
     * busy, DiscardPolicy silently drops new tasks, so a subscription scheduled at that moment
     * never starts.
     */
    public static final ThreadPoolExecutor IO_EXECUTOR = new ThreadPoolExecutor(5, 20, 10L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024),
            new RxThreadFactory("pool-rxutils"), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Uses observeOn, so only downstream signals move to the main thread; the thread the upstream
     * runs on is unchanged.
     */
    public static Publisher subscribeOnAndroidMain(Flowable observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return upstream -> upstream
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToIoTransformer() {
        return upstream -> upstream
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(Schedulers.io());
    }

    public static <T> FlowableTransformer<T, T> flowableToMainTransformer() {
        return RxSchedulers::subscribeOnAndroidMain;
    }

    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> bizCodeTransformer() {
        return upstream -> upstream
                .doOnNext(baseResponse -> {
                    // Throwing inside doOnNext ends the stream with onError instead of emitting
                    // this response.
                    if (baseResponse.bizCode != 10000) {
                        throw new RuntimeException("bizCode != 10000");
                    }
                });
    }
}
