/*
 * A shared consumer that discards whatever it receives, so using it as an error handler drops the
 * error.
 */
package search.request;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreConsumer<T> implements Consumer {
    public static final ErrorIgnoreConsumer INSTANCE = new ErrorIgnoreConsumer();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
