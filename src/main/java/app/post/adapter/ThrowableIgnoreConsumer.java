/*
 * An error consumer that discards every throwable, so a subscription using it ends quietly when
 * its stream fails.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnoreConsumer<T> implements Consumer<Throwable> {
    public static final ThrowableIgnoreConsumer INSTANCE = new ThrowableIgnoreConsumer<>();

    @Override
    public void accept(Throwable it) {
    }
}
