package com.fentedex.news.saved;

/**
 * The default handling of a data-less success for callbacks that only act on data: there is
 * nothing to show, so it does nothing.
 */
public final class CallbackHelper {

    private CallbackHelper() {
    }

    public static void handleSuccess(DataCallback callback) {
    }
}
