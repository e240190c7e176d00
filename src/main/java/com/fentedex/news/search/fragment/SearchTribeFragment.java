/*
 * Lists tribe search results page by page and keeps each row's joined flag and member count up to
 * date when the tribe view model's mutableData emits a tribe. The view model and the adapter are
 * created lazily on first use, so the adapter returned by createAdapter is the one the observer
 * notifies. The observer is registered in onActivityCreated and unregistered in onDestroyView.
 * Each emission is compared by id with every item of the current page list. Views found under the
 * root view are cached by id until the view is destroyed.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.search.SearchTribeClick;
import app.search.SearchTribeRetry;
import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.fentedex.news.search.adapter.SearchTribeAdapter;
import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.fentedex.news.search.viewmodel.SearchTribeViewModel;

import java.util.HashMap;

public final class SearchTribeFragment extends BaseSearchFragment<SearchTribe> {
    public final Lazy adapter;
    /**
     * The view model is created only on the first getValue. Its store comes from the provider
     * given here and its factory from ViewModelFactoryProducer, both called at that moment.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(SearchTribeViewModel.class),
            new ActivityStoreProvider(this),
            new ViewModelFactoryProducer());

    @Override
    public AbstractLoadingAdapter createAdapter() {
        return (SearchTribeAdapter) adapter.getValue();
    }

    @Override
    public BaseSearchViewModel createViewModel() {
        return getTribeViewModel();
    }

    public SearchTribeFragment() {
        adapter = LazyKt.lazy(new AdapterInitializer());
    }

    /** Builds the factory for the tribe view model from the fragment's search source. */
    private final class ViewModelFactoryProducer extends Lambda implements Function0 {
        ViewModelFactoryProducer() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The query string is read when the view model is first created, so a later change to
            // it does not reach an existing view model.
            return new SearchTribeViewModel.Factory(SearchTribeFragment.this.getQueryString());
        }
    }

    /** Creates the tribe adapter on first use. */
    private final class AdapterInitializer extends Lambda<Object> implements Function0<Object> {
        AdapterInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new SearchTribeAdapter(new SearchTribeClick(SearchTribeFragment.this), new SearchTribeRetry(SearchTribeFragment.this));
        }
    }

    private Observer<SearchTribe> tribeObserver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tribeObserver = new Observer<SearchTribe>() {
            @Override
            public void onChanged(SearchTribe searchPeople) {
                PagedList currentList = (PagedList) getTribeViewModel().pagedList.getValue();
                // Before any page has loaded the list is null and the emission is ignored. index
                // advances for every item, so it is the position of the matching row.
                if (currentList != null) {
                    int index = 0;
                    for (Object people : currentList) {
                        SearchTribe people1 = (SearchTribe) people;
                        // A null joined flag counts as not joined. For example, 10 members
                        // become 11 on join, and 9 when the flag is false or null. A value that
                        // the row already shows (one replayed to a new observer) changes nothing.
                        Boolean isFollowed = searchPeople.isJoined();
                        boolean joined = isFollowed != null ? isFollowed : false;
                        if (Intrinsics.areEqual(people1.getId(), searchPeople.getId())
                                && Boolean.TRUE.equals(people1.isJoined()) != joined) {
                            // A row changes only when its id matches and its displayed joined
                            // state differs. The position is then notified with the payload
                            // "follow" instead of a full rebind.
                            people1.setJoined(joined);
                            if (people1.isJoined()) {
                                people1.setMembers(people1.getMembers().longValue() + 1);
                            } else {
                                people1.setMembers(people1.getMembers().longValue() - 1);
                            }
                            ((SearchTribeAdapter) adapter.getValue()).notifyItemChanged(index, "follow");
                        }
                        index++;
                    }
                }
            }
        };
        // The observer is not tied to a lifecycle, so it keeps receiving values until
        // onDestroyView removes it.
        getTribeViewModel().mutableData.observeForever(tribeObserver);
    }

    public final SearchTribeViewModel getTribeViewModel() {
        return (SearchTribeViewModel) viewModel.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after removal keeps a repeated onDestroyView from removing twice.
        // onActivityCreated always installs a fresh observer.
        if (tribeObserver != null) {
            getTribeViewModel().mutableData.removeObserver(tribeObserver);
            tribeObserver = null;
        }
        clearViewCache();
    }

    public HashMap viewCache3;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache3;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap<>();
        }

        View view = (View) this.viewCache3.get(id);
        // If the id is not cached, it is searched for under getView and the result is stored.
        // Without a root view, null is returned uncached. A search that finds nothing stores null,
        // so it is repeated next time.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache3.put(id, view);
        }

        return view;
    }
}
