/*
 * Error callback that discards every throwable it receives, shared through one static instance.
 */
package com.fentedex.news.fragment;

import io.reactivex.functions.Consumer;

public final class ErrorIgnorer<T> implements Consumer<Throwable> {
    public static final ErrorIgnorer instance = new ErrorIgnorer();

    @Override
    public void accept(Throwable th) {
    }
}
