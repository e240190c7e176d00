/*
 * Handles a failed config request on the follow recommendation screen. It clears the fragment's
 * in-flight flag and, when enabled, switches the status layout to a network-error page or a
 * generic-error page depending on the exception type.
 */
package app.feed.ui;

import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;

import com.fentedex.news.fragment.FollowRecommendFragment;

import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.functions.Consumer;

public final class FollowErrorConsumer implements Consumer {

    public final FollowRecommendFragment fragment;

    public final boolean showToast;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        // Cleared first and in every case, so a later request is allowed even when no page is
        // shown.
        fragment.configRequested = false;
        if (this.showToast) {
            // Only these two types count as connectivity failures; any other throwable falls to
            // the generic page.
            if (it instanceof ConnectException || it instanceof UnknownHostException) {
                StateManager statusLayout = fragment.statusLayout;
                if (statusLayout != null) {
                    statusLayout.layout.showState(NetErrorState.class);
                }
            } else {
                StateManager statusLayout = fragment.statusLayout;
                if (statusLayout != null) {
                    statusLayout.layout.showState(OopsState.class);
                }
            }
        }
    }

    public FollowErrorConsumer(FollowRecommendFragment fragment, boolean showToast) {
        this.fragment = fragment;
        this.showToast = showToast;
    }

}
