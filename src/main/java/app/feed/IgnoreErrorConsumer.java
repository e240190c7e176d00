/*
 * Shared no-op error consumer for RxJava subscriptions that discards any throwable passed to it.
 */
package app.feed;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public void accept(Throwable e) {
    }
}
