/*
 * Shows topic search results in a paged list and keeps each row's follow flag and follower count
 * in step with the topics that the view model's mutableData emits. The adapter and the view model
 * are both built lazily on first access, so createAdapter and the follow observer work on the same
 * adapter instance. onActivityCreated registers the observer and onDestroyView removes it. In
 * between, each emitted topic is matched by id against the loaded page list. A map caches views
 * found under the fragment's root and is emptied when the view is destroyed.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.search.SearchTopicClick;
import app.search.SearchTopicRetry;
import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.fentedex.news.search.adapter.SearchTopicsAdapter;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.fentedex.news.search.viewmodel.SearchTopicsViewModel;

import java.util.HashMap;

public final class SearchTopicsFragment extends BaseSearchFragment<SearchTopic> {
    public final Lazy adapter;
    /**
     * createViewModelLazy builds nothing until getValue is first called. At that point it takes
     * the store from the provider passed here and the factory from ViewModelFactoryProducer.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(SearchTopicsViewModel.class),
            new ActivityStoreProvider(this),
            new ViewModelFactoryProducer()
    );

    @Override
    public AbstractLoadingAdapter createAdapter() {
        return (SearchTopicsAdapter) adapter.getValue();
    }

    @Override
    public BaseSearchViewModel<SearchTopic> createViewModel() {
        return getTopicsViewModel();
    }

    public SearchTopicsFragment() {
        adapter = LazyKt.lazy(new AdapterInitializer());
    }

    /** Builds the factory for the topics view model from the fragment's search source. */
    private final class ViewModelFactoryProducer extends Lambda implements Function0 {
        ViewModelFactoryProducer() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The factory captures the query string as it stands when the view model is first
            // created, not when the fragment is constructed.
            return new SearchTopicsViewModel.Factory(SearchTopicsFragment.this.getQueryString());
        }
    }

    /** Creates the topics adapter on first use. */
    private final class AdapterInitializer extends Lambda<Object> implements Function0<Object> {
        AdapterInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new SearchTopicsAdapter(new SearchTopicClick(SearchTopicsFragment.this), new SearchTopicRetry(SearchTopicsFragment.this));
        }
    }

    private Observer<SearchTopic> followObserver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        followObserver = new Observer<SearchTopic>() {
            @Override
            public void onChanged(SearchTopic searchPeople) {
                PagedList currentList = (PagedList) getTopicsViewModel().pagedList.getValue();
                // A null list means no page has been loaded yet, so the change is dropped. index
                // counts every item walked, so it equals the adapter position passed to
                // notifyItemChanged.
                if (currentList != null) {
                    int index = 0;
                    for (Object people : currentList) {
                        SearchTopic people1 = (SearchTopic) people;
                        // A null flag counts as not followed. For example, 10 followers become
                        // 11 when followed, and 9 when the flag is false or null. A value that
                        // the row already shows (one replayed to a new observer) changes nothing.
                        Boolean isFollowed = searchPeople.isFollowed();
                        boolean followed = isFollowed != null ? isFollowed : false;
                        if (Intrinsics.areEqual(people1.getId(), searchPeople.getId())
                                && Boolean.TRUE.equals(people1.isFollowed()) != followed) {
                            // Only a row with the same id whose shown state differs is updated.
                            // Its position is then notified with the payload "follow" rather than
                            // as a full item change.
                            people1.setFollowed(followed);
                            if (people1.isFollowed()) {
                                people1.setFollower(people1.getFollower().longValue() + 1);
                            } else {
                                people1.setFollower(people1.getFollower().longValue() - 1);
                            }
                            ((SearchTopicsAdapter) adapter.getValue()).notifyItemChanged(index, "follow");
                        }
                        index++;
                    }
                }
            }
        };
        // observeForever has no lifecycle owner, so this observer stays active until onDestroyView
        // removes it.
        getTopicsViewModel().mutableData.observeForever(followObserver);
    }

    public final SearchTopicsViewModel getTopicsViewModel() {
        return (SearchTopicsViewModel) viewModel.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field after removal means a second onDestroyView skips the removal. The next
        // onActivityCreated registers a new observer.
        if (followObserver != null) {
            getTopicsViewModel().mutableData.removeObserver(followObserver);
            followObserver = null;
        }
        clearViewCache();
    }

    public HashMap viewCache2;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache2;

        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View findCachedView(int id) {
        // On a miss the view is looked up under getView and stored; if there is no root view, null
        // is returned and nothing is cached. A lookup that finds no view stores null, so later
        // calls search again.
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap<>();
        }

        View view = (View) this.viewCache2.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache2.put(id, view);
        }

        return view;
    }
}
