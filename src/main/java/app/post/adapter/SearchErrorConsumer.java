/*
 * Error callback for a search stream, shared as INSTANCE; it discards the error, so a failed
 * search changes nothing here.
 */
package app.post.adapter;

import io.reactivex.functions.Consumer;

public final class SearchErrorConsumer<T> implements Consumer {
    public static final SearchErrorConsumer INSTANCE = new SearchErrorConsumer<>();

    @Override
    public void accept(Object o) {
        // errors are ignored
    }
}
