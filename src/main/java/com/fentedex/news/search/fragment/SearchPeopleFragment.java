/*
 * Search tab for people results that keeps the list's follow state in step with follow changes.
 * The view model lives in the host activity's store and is built lazily through a factory that
 * takes the query string. The adapter is created lazily once and reused for every view. A forever
 * observer on the view model's mutableData is registered in onActivityCreated and removed in
 * onDestroyView. It walks the current paged list, updates the follow flag and follower count of
 * the matching person, and requests a "follow" partial rebind.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.search.SearchPeopleClick;
import app.search.SearchPeopleRetry;
import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.fentedex.news.search.adapter.SearchPeopleAdapter;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.fentedex.news.search.viewmodel.SearchPeopleViewModel;

import java.util.HashMap;

public final class SearchPeopleFragment extends BaseSearchFragment<SearchPeople> {

    /**
     * The lazy keeps the first adapter, so the same adapter survives view re-creation, and
     * onResume sets it on each new RecyclerView.
     */
    public final Lazy adapterLazy;
    public final Lazy viewModelLazy;
    public HashMap cachedViews;
    /**
     * Held so that onDestroyView can remove the forever observer, because observeForever has no
     * lifecycle owner to remove it.
     */
    private Observer<SearchPeople> followObserver;

    public SearchPeopleFragment() {
        final class FactoryProducer extends Lambda implements Function0 {
            FactoryProducer() {
                super(0);
            }

            @Override
            public Object invoke() {
                // The query is read only when the view model is first needed, after onCreate has
                // set it; a read before onCreate would throw.
                return new SearchPeopleViewModel.Factory(SearchPeopleFragment.this.getQueryString());
            }
        }
        // Because of the activity store provider, other fragments in the same activity that
        // request SearchPeopleViewModel get this same instance.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SearchPeopleViewModel.class),
                new ActivityStoreProvider(this), new FactoryProducer());
        final class AdapterProducer extends Lambda implements Function0 {
            AdapterProducer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new SearchPeopleAdapter(new SearchPeopleClick(SearchPeopleFragment.this),
                        new SearchPeopleRetry(SearchPeopleFragment.this));
            }
        }
        this.adapterLazy = LazyKt.lazy(new AdapterProducer());
    }

    @Override
    public AbstractLoadingAdapter createAdapter() {
        return (SearchPeopleAdapter) adapterLazy.getValue();
    }

    @Override
    public BaseSearchViewModel<SearchPeople> createViewModel() {
        return getViewModelInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so each view has one observer.
        getViewModelInstance().mutableData.observeForever(followObserver = new Observer<SearchPeople>() {
            @Override
            public void onChanged(SearchPeople people) {
                int count;
                PagedList<SearchPeople> it = getViewModelInstance().pagedList.getValue();
                if (it != null) {
                    int size = it.size();
                    count = 0;
                    while (count < size) {
                        SearchPeople searchPeople = it.get(count);
                        Intrinsics.checkNotNullExpressionValue(searchPeople, "searchPeople");
                        String peopleId = searchPeople.getId();

                        Intrinsics.checkNotNullExpressionValue(people, "it");
                        boolean followed = people.isFollowed() != null ? people.isFollowed() : false;
                        // A row changes only when its id matches and its stored flag differs from
                        // the event's flag, so a repeated event with the same state is ignored;
                        // null counts as not followed on both sides. For example, a stored null
                        // with an incoming true and 10 followers gives true, 11 followers and a
                        // "follow" rebind at that position.
                        if (Intrinsics.areEqual(peopleId, people.getId())
                                && Boolean.TRUE.equals(searchPeople.isFollowed()) != followed) {
                            searchPeople.setFollowed(followed);
                            if (searchPeople.isFollowed()) {
                                searchPeople.setFollower(searchPeople.getFollower().longValue() + 1);
                            } else {
                                searchPeople.setFollower(searchPeople.getFollower().longValue() - 1);
                            }
                            ((SearchPeopleAdapter) SearchPeopleFragment.this.adapterLazy.getValue())
                                    .notifyItemChanged(count, "follow");
                        }
                        // The loop does not stop at the first match, so every row with that id is
                        // updated.
                        count++;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (followObserver != null) {
            getViewModelInstance().mutableData.removeObserver(followObserver);
            followObserver = null;
        }
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Overridden so that the base class's teardown clears this class's map instead of the base
     * viewCache.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final SearchPeopleViewModel getViewModelInstance() {
        return (SearchPeopleViewModel) viewModelLazy.getValue();
    }

    @Override
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(id);
        if (view != null) {
            return view;
        }
        View requireView = getView();
        if (requireView == null) {
            return null;
        }
        View findViewById = requireView.findViewById(id);
        this.cachedViews.put(id, findViewById);
        return findViewById;
    }
}
