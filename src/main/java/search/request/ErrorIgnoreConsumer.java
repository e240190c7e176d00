package search.request;

import z.a.f0.f;

/**
 * Shared stateless instance; accept has no effect whatever value it receives.
 */
public final class ErrorIgnoreConsumer<T> implements f {
    public static final ErrorIgnoreConsumer INSTANCE = new ErrorIgnoreConsumer();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
