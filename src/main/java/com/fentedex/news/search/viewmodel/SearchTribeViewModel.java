/*
 * Backs the tribe search page. TribeSearchFunction takes the query and page number from
 * BaseSearchViewModel, calls SearchApiService.tribes, applies ioToMainTransformer and maps the
 * response through ResponseDataListMapperCopy. The constructor listens for TribeJoinEvent on RxBus
 * so join changes reach mutableData, holding the subscription in compositeDisposable. Factory
 * creates the ViewModel for a searchId.
 */
package com.fentedex.news.search.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import search.request.ResponseDataListMapperCopy;
import app.core.news.tribe.event.TribeJoinEvent;

import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.net.SearchApiService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SearchTribeViewModel extends BaseSearchViewModel<SearchTribe> {

    public static final class Factory implements ViewModelProvider.Factory {

        public final String searchId;

        /**
         * Always builds a SearchTribeViewModel and casts it to T, whatever modelClass asks for.
         */
        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new SearchTribeViewModel(searchId);
        }

        public Factory(String searchId) {
            this.searchId = searchId;
        }
    }

    /**
     * Search API request.
     */
    @Override
    public Function3<String, Integer, Integer, Observable<List<SearchTribe>>> createApiService() {
        // Returns the shared TribeSearchFunction, cast through the raw Function3 type.
        return (Function3<String, Integer, Integer, Observable<List<SearchTribe>>>) (Function3) TribeSearchFunction.INSTANCE;
    }

    public SearchTribeViewModel(String searchId) {
        super(searchId);

        // Each TribeJoinEvent posts a SearchTribe carrying only the tribe id and its isJoined
        // flag, with the other fields null or 0; postValue may be called from any thread.
        compositeDisposable.add(RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new Consumer() {
            @Override
            public void accept(Object t) {
                TribeJoinEvent it = (TribeJoinEvent) t;
                MutableLiveData<SearchTribe> mutableData = SearchTribeViewModel.this.mutableData;
                String id = it.info.id;
                mutableData.postValue(new SearchTribe(id, null, null, 0, null, it.info.isJoined));
            }
        }, IgnoreErrorConsumer.INSTANCE));
    }

    /**
     * Ignores errors of the event stream.
     */
    public static final class IgnoreErrorConsumer<T> implements Consumer {

        /**
         * Shared onError handler, so an error ends the event stream without RxJava's
         * missing-handler error.
         */
        public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

        @Override
        public void accept(Object t) {
        }
    }

    public static final class TribeSearchFunction extends Lambda implements Function3 {

        public static final TribeSearchFunction INSTANCE = new TribeSearchFunction();

        @Override
        public Object invoke(Object id, Object pageNum, Object pageCnt) {
            String query = (String) id;
            Integer page = (Integer) pageNum;
            Objects.requireNonNull(page);
            return ServiceFactory.create(SearchApiService.class)
                    .tribes(query, page).compose(RxSchedulers.ioToMainTransformer()).map(ResponseDataListMapperCopy.INSTANCE);
        }

        public TribeSearchFunction() {
            // Declares an arity of 3 to Kotlin's Lambda base.
            super(3);
        }
    }
}
