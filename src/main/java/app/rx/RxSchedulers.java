package app.rx;

import com.fentedex.common.data.BaseResponse;

import e0.b.b_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import z.a.f;
import z.a.j;
import z.a.u_2;

public class RxSchedulers {
    /**
     * Threads beyond the 5 core threads start only after 1024 tasks are queued. Extra threads that
     * sit idle for 10 ms are reclaimed. With 20 threads busy and a full queue, new tasks are
     * silently dropped.
     */
    public static final ThreadPoolExecutor IO_EXECUTOR = new ThreadPoolExecutor(5, 20, 10L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024),
            new z.a.g0.g.i("pool-rxutils"), new ThreadPoolExecutor.DiscardPolicy());

    public static b_2 subscribeOnAndroidMain(f observable) {
        return observable.a(z.a.c0.a.a.a());
    }

    /**
     * Upstream work runs on IO_EXECUTOR, so it is subject to that pool's drop rule.
     */
    public static <T> u_2<T, T> ioToMainTransformer() {
        return upstream -> upstream
                .subscribeOn(z.a.k0.a.a(IO_EXECUTOR))
                .observeOn(z.a.c0.a.a.a());
    }

    public static <T> u_2<T, T> ioToIoTransformer() {
        return upstream -> upstream
                .subscribeOn(z.a.k0.a.a(IO_EXECUTOR))
                .observeOn(z.a.k0.a.c);
    }

    public static <T> j<T, T> flowableToMainTransformer() {
        return RxSchedulers::subscribeOnAndroidMain;
    }

    /**
     * A response whose bizCode is not 10000 throws. The stream then ends with that exception
     * instead of passing the response on.
     */
    public static <T> u_2<BaseResponse<T>, BaseResponse<T>> bizCodeTransformer() {
        return upstream -> upstream
                .doOnNext(baseResponse -> {
                    if (baseResponse.bizCode != 10000) {
                        throw new RuntimeException("bizCode != 10000");
                    }
                });
    }
}
