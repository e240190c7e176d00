package search.request;

import z.a.f0.f;

public final class ErrorIgnoreConsumerAlt<T> implements f {
    public static final ErrorIgnoreConsumerAlt INSTANCE = new ErrorIgnoreConsumerAlt();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
