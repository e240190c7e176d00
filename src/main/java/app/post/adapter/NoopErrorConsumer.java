/*
 * RxJava Consumer whose accept only casts its argument to Throwable, so any other argument type
 * throws ClassCastException.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class NoopErrorConsumer<T> implements Consumer {

    public static final NoopErrorConsumer instance = new NoopErrorConsumer<>();

    // The error is ignored.
    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;
    }
}
