/*
 * Stateless RxJava Consumer for error callbacks, whose shared instance can be passed wherever such
 * a Consumer is needed.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class ErrorSwallowingConsumer<T> implements Consumer {
    public static final ErrorSwallowingConsumer instance = new ErrorSwallowingConsumer<>();

    // The error is ignored.
    @Override
    public void accept(Object it) {
        Throwable error = (Throwable) it;
    }
}
