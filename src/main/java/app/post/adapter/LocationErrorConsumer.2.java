package app.post.adapter;

import io.reactivex.functions.Consumer;

/**
 * Error callback that drops the Throwable, so the screen stays open.
 */
public final class LocationErrorConsumer<T> implements Consumer {
    public static final LocationErrorConsumer INSTANCE = new LocationErrorConsumer<>();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
