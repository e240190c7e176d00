/*
 * Error callback for the permission request stream, shared through INSTANCE; it does nothing, so a
 * failed request ends silently.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class PermissionErrorConsumer<T> implements Consumer {
    public static final PermissionErrorConsumer INSTANCE = new PermissionErrorConsumer<>();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
