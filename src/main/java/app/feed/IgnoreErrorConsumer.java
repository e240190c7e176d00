package app.feed;

import z.a.f0.f;

/**
 * Shared stateless consumer that discards every Throwable it receives.
 */
public final class IgnoreErrorConsumer implements f<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public void accept(Throwable e) {
    }
}
