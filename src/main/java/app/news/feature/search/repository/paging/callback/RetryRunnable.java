package app.news.feature.search.repository.paging.callback;

import kotlin.jvm.functions.Function0;

/** Runs a pending paging retry on the executor it is handed to. */
public final class RetryRunnable implements Runnable {
    private final Function0<?> retry;

    public RetryRunnable(Function0<?> retry) {
        this.retry = retry;
    }

    @Override
    public void run() {
        retry.invoke();
    }
}
