package app.tracking.core.paging.data.listing

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.search.state.NetworkState

/** A paged search listing: the pages, their load states, and the refresh and retry actions. */
class SearchRepository<T>(
    @JvmField val pagedList: LiveData<PagedList<T>>,
    @JvmField val networkState: LiveData<NetworkState>,
    @JvmField val refreshState: LiveData<NetworkState>,
    private val refreshAction: () -> Any?,
    @JvmField val retry: () -> Any?
) {
    fun refresh() {
        refreshAction()
    }
}
