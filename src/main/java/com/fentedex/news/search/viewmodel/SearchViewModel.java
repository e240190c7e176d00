/*
 * Holds the list shown on the search screen, merged from an optional header, recent history and
 * suggestions. Typed queries enter querySubject, wait out a one-second debounce, pass through
 * SearchQueryFunction, and SearchResultsConsumer receives the results. HistoryUpdateEvent messages
 * on RxBus trigger reloadHistory, which refills recentItems and calls publishResults to post the
 * merged list. Both subscriptions live in disposables until onCleared.
 */
package com.fentedex.news.search.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.search.history.HistoryUpdateEvent;
import app.search.history.HistoryUtilsKt;
import search.request.ErrorIgnoreConsumerAlt;
import search.request.SearchQueryFunction;
import search.request.SearchResultsConsumer;

import com.fentedex.news.search.data.RecentSearchPeople;
import com.fentedex.news.search.data.RecentSearchTitle;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SearchViewModel extends ViewModel {
    public final MutableLiveData<List<SearchData>> resultsLiveData = new MutableLiveData<>();

    public final ArrayList<SearchData> recentItems = new ArrayList<>();

    public final ArrayList<SearchData> suggestions = new ArrayList<>();

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives query text for the debounced search pipeline built in the constructor.
     */
    public final PublishSubject<String> querySubject;

    /**
     * It's 6 by default, then read from the remote config.
     */
    public long searchIndex;

    public boolean mPaused;

    public String lastQuery;

    public SearchData mHeader;

    public final RecentSearchTitle recentTitle;

    public SearchViewModel() {
        querySubject = PublishSubject.create();
        searchIndex = 6L;
        disposables.add(RxBus.Holder.INSTANCE.toObservable(HistoryUpdateEvent.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new Consumer() {
            @Override
            public void accept(Object event) {
                reloadHistory();
            }
        }, IgnoreErrorConsumer.INSTANCE));
        // A query is searched only after one second passes with no newer one. switchMap then drops
        // an older query's pending request when a newer one starts, so only the latest query's
        // results arrive.
        disposables.add(querySubject.debounce(1000L, TimeUnit.MILLISECONDS).switchMap(new SearchQueryFunction(this)).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new SearchResultsConsumer(this), ErrorIgnoreConsumerAlt.INSTANCE));
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        searchIndex = remoteConfig.getLong("search_for_index");
        recentTitle = new RecentSearchTitle();
    }

    /**
     * Recent people are grouped into one RecentSearchPeople entry placed before the text history
     * entries; a null or empty history source adds nothing.
     */
    public final void reloadHistory() {
        recentItems.clear();
        ArrayList<SearchAutoComplete> people = HistoryUtilsKt.getPeopleHistory();
        if (people != null && !people.isEmpty()) {
            RecentSearchPeople recentSearchPeople = new RecentSearchPeople();
            recentSearchPeople.peoples = people;
            recentItems.add(recentSearchPeople);
        }

        Collection history = HistoryUtilsKt.getTextHistory();
        if (history != null && !history.isEmpty()) {
            recentItems.addAll(history);
        }

        publishResults();
    }

    /**
     * Order is the header if set, the recent title only when recent items exist, the recent items,
     * then suggestions. With no header, two recent items and three suggestions the list has six
     * entries, title first. While mPaused is true the list is built but not posted.
     */
    public final void publishResults() {
        ArrayList<SearchData> results = new ArrayList<>();
        SearchData header = mHeader;
        if (header != null) {
            results.add(header);
        }

        if (!recentItems.isEmpty()) {
            results.add(recentTitle);
        }

        results.addAll(recentItems);
        results.addAll(suggestions);
        if (mPaused) {
            return;
        }

        resultsLiveData.postValue(results);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Passes the composite holding both constructor subscriptions so they are released with
        // the ViewModel.
        RxBus.disposeCompositeIfActive(disposables);
    }

    /**
     * Ignores errors of the event stream.
     */
    public static final class IgnoreErrorConsumer<T> implements Consumer {

        /**
         * Shared onError handler for the history stream, so an error ends it without RxJava's
         * missing-handler error.
         */
        public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

        @Override
        public void accept(Object t) {
        }
    }
}
