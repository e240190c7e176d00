/*
 * An error consumer for the place-list subscription. It ignores the throwable, so the screen stays
 * as it was.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class LocationErrorConsumer<T> implements Consumer<Throwable> {
    public static final LocationErrorConsumer INSTANCE = new LocationErrorConsumer<>();

    @Override
    public void accept(Throwable t) {
        Throwable it = t;
    }
}
