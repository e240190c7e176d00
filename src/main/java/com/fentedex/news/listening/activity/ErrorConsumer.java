/*
 * Rx error handler that accepts any Throwable and discards it, kept as one shared instance.
 */
package com.fentedex.news.listening.activity;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }
}
