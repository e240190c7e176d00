/*
 * Retry handler for the message screen: it shows the loading page and reloads the data, and for a
 * signed-out user it also loads recommended follows.
 */
package app.feed.ui;

import android.view.View;

import app.account.AccountHelper;
import app.ui.placeholder.LoadingHolder;
import app.ui.base.BaseHolder;
import app.ui.placeholder.core.StateManager;

import com.fentedex.news.fragment.MessageFragment;

public final class MessageToolbarClickListener implements BaseHolder.OnRetryListener {

    public final MessageFragment fragment;

    @Override
    public final void onRetry(View view) {
        StateManager stateLayout = this.fragment.stateLayout;
        if (stateLayout != null) {
            // Set before loadData, so the loading page is what shows while the load runs.
            stateLayout.layout.showState(LoadingHolder.class);
        }

        this.fragment.loadData();
        AccountHelper accountHelper = AccountHelper.getInstance();
        // A null account is taken to mean no user is signed in.
        if (accountHelper.getAccount() == null) {
            this.fragment.loadRecommendFollows();
        }

    }

    public MessageToolbarClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }
}
