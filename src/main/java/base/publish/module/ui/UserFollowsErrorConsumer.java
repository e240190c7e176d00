package base.publish.module.ui;

import io.reactivex.functions.Consumer;

/**
 * A failed load of the followed users leaves the mention picker with its recent users only; the
 * error is dropped so the stream does not crash the screen.
 */
public final class UserFollowsErrorConsumer implements Consumer<Throwable> {
    public static final UserFollowsErrorConsumer INSTANCE = new UserFollowsErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
