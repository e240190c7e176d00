/*
 * Forwards a stream error to a DataCallback's onFailure, with the mode choosing the branch; modes
 * 0 and 1 behave the same.
 */
package app.search;

import app.feed.DataCallback;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {

    public final int mode;
    public final Object listener;

    /**
     * SearchListSource passes mode 1 for global search and 0 for paged lists; for those modes obj
     * must be a DataCallback, or accept throws ClassCastException.
     */
    public ErrorConsumer(int type, Object obj) {
        this.mode = type;
        this.listener = obj;
    }

    @Override
    public final void accept(Object error) {
        switch (this.mode) {
            case 0:
                Throwable throwable = (Throwable) error;
                ((DataCallback) this.listener).onFailure(throwable);
                return;
            case 1:
                Throwable throwable2 = (Throwable) error;
                ((DataCallback) this.listener).onFailure(throwable2);
                return;
            default:
                throw null;
        }
    }
}
