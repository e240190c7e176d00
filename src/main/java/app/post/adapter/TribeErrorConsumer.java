/*
 * Error callback for the tribe search, shared through INSTANCE; it drops the error, so a failed
 * request changes no views.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class TribeErrorConsumer<T> implements Consumer {
    public static final TribeErrorConsumer INSTANCE = new TribeErrorConsumer<>();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
