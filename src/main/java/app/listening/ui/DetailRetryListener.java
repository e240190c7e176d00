/*
 * Handles a retry tap on the podcast detail screen by showing the loading placeholder and then
 * passing the activity's own launch intent back through handleIntent. This reloads the screen from
 * the same intent it was started with.
 */
package app.listening.ui;

import android.content.Intent;
import android.view.View;

import app.ui.base.BaseHolder;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.core.StateManager;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.listening.activity.PodcastDetailActivity;

public final class DetailRetryListener implements BaseHolder.OnRetryListener {
    public final PodcastDetailActivity activity;

    public DetailRetryListener(PodcastDetailActivity podcastDetailActivity) {
        this.activity = podcastDetailActivity;
    }

    @Override // app.ui.custom.holder.BaseHolder.OnRetryListener
    public final void onRetry(View view) {
        StateManager stateManager = this.activity.loadService;
        // If loadService is still null, the retry fails with Kotlin's uninitialized-property
        // exception rather than a plain NullPointerException.
        if (stateManager != null) {
            stateManager.stateLayout.showState(LoadingHolder.class);
            PodcastDetailActivity podcastDetailActivity = this.activity;
            Intent intent = podcastDetailActivity.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            podcastDetailActivity.handleIntent(intent);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadService");
        // This throw is never reached, because the call above always throws; it only marks the end
        // of the method for the compiler.
        throw null;
    }
}
