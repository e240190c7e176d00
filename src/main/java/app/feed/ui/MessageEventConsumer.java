/*
 * Passes the success flag of each ActionResult event to the message fragment's login-state
 * handler, so login outcomes update that screen.
 */
package app.feed.ui;

import com.fentedex.common.event.ActionResult;

import com.fentedex.news.fragment.MessageFragment;

import io.reactivex.functions.Consumer;

public final class MessageEventConsumer<T> implements Consumer {

    public final MessageFragment fragment;

    @Override
    public void accept(Object t) {
        // Throws ClassCastException if any other event type arrives.
        ActionResult event = (ActionResult) t;
        MessageFragment messageFragment = this.fragment;
        MessageFragment.access$applyLoginState(messageFragment, event.success);
    }

    public MessageEventConsumer(MessageFragment fragment) {
        this.fragment = fragment;
    }

}
