/*
 * A shared Rx consumer, reachable only through instance. accept casts each result to BaseLikeData.
 */
package app.rx;

import app.event.BaseLikeData;

import io.reactivex.functions.Consumer;

/**
 * A consumer class for rx subscribe
 */
public final class ResultConsumer implements Consumer {

    public static final ResultConsumer instance = new ResultConsumer();

    private ResultConsumer() {}

    @Override
    public final void accept(Object result) {
        final BaseLikeData likeData = (BaseLikeData) result;
    }
}
