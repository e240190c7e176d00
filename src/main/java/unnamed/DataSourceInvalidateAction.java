/*
 * Acts on whatever paging data source a SubRedditDataSourceFactory currently holds in its
 * sourceLiveData, and kind decides the action. Kind 1 invalidates that source so paging builds a
 * new one, and kind 0 hands the source's pending retry to its retryExecutor. The source is looked
 * up on each invoke, so the action follows later replacements, and when no source is set yet
 * nothing happens. Both paths return Unit, and any other kind ends in a NullPointerException.
 */
package unnamed;

import androidx.paging.DataSource;

import app.news.feature.search.repository.paging.callback.RetryRunnable;

import com.fentedex.news.search.repository.inMemory.byPage.PageKeyedSubredditDataSource;
import com.fentedex.news.search.repository.inMemory.byPage.SubRedditDataSourceFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DataSourceInvalidateAction extends Lambda<Object> implements Function0<Object> {
    public final int kind;
    public final Object factory;

    public DataSourceInvalidateAction(int i, Object obj) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.kind = i;
        this.factory = obj;
    }

    @Override // Function0
    public final Object invoke() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            DataSource dataSource = (PageKeyedSubredditDataSource) ((SubRedditDataSourceFactory) this.factory).sourceLiveData.getValue();
            if (dataSource != null) {
                dataSource.invalidate();
            }
            return Unit.INSTANCE;
        }
        PageKeyedSubredditDataSource pageKeyedSubredditDataSource = (PageKeyedSubredditDataSource) ((SubRedditDataSourceFactory) this.factory).sourceLiveData.getValue();
        if (pageKeyedSubredditDataSource != null) {
            // The pending retry is cleared before it runs, so it runs at most once
            Function0 retry = pageKeyedSubredditDataSource.retry;
            pageKeyedSubredditDataSource.retry = null;
            if (retry != null) {
                // The retry runs on the source's own executor, not on the calling thread.
                pageKeyedSubredditDataSource.retryExecutor.execute(new RetryRunnable(retry));
            }
        }
        return Unit.INSTANCE;
    }
}
