/*
 * A no-op consumer like ErrorIgnoreConsumer, with its own shared instance; every value it is given
 * is discarded.
 */
package search.request;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreConsumerAlt<T> implements Consumer {
    public static final ErrorIgnoreConsumerAlt INSTANCE = new ErrorIgnoreConsumerAlt();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
