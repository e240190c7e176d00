/*
 * A shared error handler that takes a Throwable and does nothing with it, so errors passed to it
 * have no visible effect.
 */
package app.feed.ui;

import io.reactivex.functions.Consumer;

public final class EmptyErrorConsumer implements Consumer {

    public static final EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer();

    @Override
    public void accept(Object t) {
        Throwable it = (Throwable) t;
    }
}
