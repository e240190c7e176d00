/*
 * Backs the people search page by handing BaseSearchViewModel a three-argument request function
 * and keeping its live data in step with follow changes. PeopleSearchFunction takes the query and
 * page number and calls SearchApiService.people. It applies ioToMainTransformer and maps the
 * response through ResponseDataListMapper into a list. The constructor subscribes to FeedState
 * events on RxBus and keeps that subscription in compositeDisposable, and Factory builds the
 * ViewModel for a given searchId.
 */
package com.fentedex.news.search.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.FeedState;
import search.request.ResponseDataListMapper;

import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.net.SearchApiService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SearchPeopleViewModel extends BaseSearchViewModel<SearchPeople> {

    public static final class Factory implements ViewModelProvider.Factory {

        public final String searchId;

        /**
         * Ignores modelClass and always returns a SearchPeopleViewModel cast to T, so it suits
         * only requests for that class.
         */
        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new SearchPeopleViewModel(searchId);
        }

        public Factory(String searchId) {
            this.searchId = searchId;
        }
    }

    /**
     * Search API request.
     */
    @Override
    public Function3<String, Integer, Integer, Observable<List<SearchPeople>>> createApiService() {
        // Returns the one shared function, cast through the raw Function3 type to the typed
        // signature.
        return (Function3<String, Integer, Integer, Observable<List<SearchPeople>>>) (Function3) PeopleSearchFunction.INSTANCE;
    }

    public SearchPeopleViewModel(String searchId) {
        super(searchId);

        // Each FeedState posts a SearchPeople with only the label id and the followed flag
        // set. All other fields are left null. postValue allows this from any thread.
        compositeDisposable.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new Consumer() {
            @Override
            public void accept(Object t) {
                FeedState it = (FeedState) t;
                MutableLiveData<SearchPeople> mutableData = SearchPeopleViewModel.this.mutableData;
                String id = it.followLabelData.id;
                mutableData.postValue(new SearchPeople(id, null, 0, null, null, it.followed, null, true, null));
            }
        }, IgnoreErrorConsumer.INSTANCE));
    }

    /**
     * Ignores errors of the event stream.
     */
    public static final class IgnoreErrorConsumer<T> implements Consumer {

        /**
         * One shared instance; passed as the error handler, it makes an error end the stream
         * quietly instead of reaching RxJava's missing-handler error path.
         */
        public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

        @Override
        public void accept(Object t) {
        }
    }

    public static final class PeopleSearchFunction extends Lambda implements Function3 {

        public static final PeopleSearchFunction INSTANCE = new PeopleSearchFunction();

        public PeopleSearchFunction() {
            // Declares an arity of 3 to Kotlin's Lambda base.
            super(3);
        }

        @Override
        public Object invoke(Object id, Object pageNum, Object pageCnt) {
            String query = (String) id;
            Integer page = (Integer) pageNum;
            Objects.requireNonNull(page);
            return ServiceFactory.create(SearchApiService.class)
                    .people(query, page).compose(RxSchedulers.ioToMainTransformer()).map(ResponseDataListMapper.INSTANCE);
        }
    }
}
