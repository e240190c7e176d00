/*
 * Shared Rx error consumer that drops every error, so a subscription using it does not fall
 * through to RxJava's default error handling.
 */
package app.feed.item;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable throwable) {
        // errors are deliberately ignored
    }

    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }
}
