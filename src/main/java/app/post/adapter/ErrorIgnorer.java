/*
 * Discards whatever it receives and takes no action, which serves as a silent error callback.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class ErrorIgnorer<T> implements Consumer {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer<>();

    @Override
    public final void accept(Object th) {
    }
}
