/*
 * Takes any value, usually an error, and discards it with no side effect.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnorer<T> implements Consumer {
    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer<>();

    @Override
    public void accept(Object th) {
    }
}
