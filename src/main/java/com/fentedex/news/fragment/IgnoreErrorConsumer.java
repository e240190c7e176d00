/*
 * Pass the shared instance as onError; with no handler, RxJava sends the error to its global
 * handler, which crashes by default.
 */
package com.fentedex.news.fragment;

import io.reactivex.functions.Consumer;

/**
 * Swallows errors of a subscription.
 */
public final class IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable it) {
    }

}
