/*
 * Builds a paged search listing for one search id. A subclass supplies a request function taking a
 * key, a page and a count, and a data source factory wraps it. The resulting paged list and state
 * streams go into a SearchRepository, whose paged list and network state are exposed to observers.
 * refresh is delegated to that repository.
 */
package com.fentedex.news.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData

import app.rx.RxBus
import app.search.state.NetworkState
import app.tracking.core.paging.data.listing.SearchRepository

import com.fentedex.news.search.repository.inMemory.byPage.InMemoryByPageKeyRepositoryGetDataSwitchMap1
import com.fentedex.news.search.repository.inMemory.byPage.InMemoryByPageKeyRepositoryGetDataSwitchMap2
import com.fentedex.news.search.repository.inMemory.byPage.SubRedditDataSourceFactory

import unnamed.DataSourceInvalidateAction

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

abstract class BaseSearchViewModel<T>(id: String) : ViewModel() {


    private val searchId: String = id

    /**
     * This is called from this class's init block, so implementations run before any subclass
     * property initializers.
     */
    abstract fun createApiService(): (key: String, page: Int, count: Int) -> Observable<List<T>>

    @JvmField
    val compositeDisposable = CompositeDisposable()
    @JvmField
    val mutableData = MutableLiveData<T>()

    @JvmField var repository: SearchRepository<T>


    @JvmField val pagedList: LiveData<PagedList<T>>
    @JvmField val networkState: LiveData<NetworkState>

    init {
        val apiService = createApiService()
        val sourceFactory = SubRedditDataSourceFactory<T>(apiService, searchId)

        // Pages hold 10 items and loading starts when within 3 items of the end. There are no
        // placeholders, and the first load is sized 10.
        val config = Config(10, 3, false, 10)

        val livePagedList: LiveData<PagedList<T>> = sourceFactory.toLiveData(config)
        // switchMap re-subscribes each time sourceLiveData emits a new source, so the state always
        // follows the newest data source.
        val refreshState =
            Transformations.switchMap(sourceFactory.sourceLiveData, InMemoryByPageKeyRepositoryGetDataSwitchMap1<T>())
        val initialLoadState =
            Transformations.switchMap(sourceFactory.sourceLiveData, InMemoryByPageKeyRepositoryGetDataSwitchMap2<T>())


        repository = SearchRepository(
            livePagedList,
            initialLoadState, refreshState, DataSourceInvalidateAction(1, sourceFactory),
            DataSourceInvalidateAction(0, sourceFactory)
        )

        pagedList = repository.pagedList
        networkState = repository.networkState
    }

    fun refresh() {
        repository.refresh()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases every subscription collected in compositeDisposable once the ViewModel is
        // cleared.
        RxBus.disposeCompositeIfActive(compositeDisposable)
    }
}
