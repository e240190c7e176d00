/*
 * Base for search tabs that page results into a RecyclerView and cover it with loading, empty,
 * oops and network-error states. onCreate reads the query from the arguments. onCreateView wraps
 * the inflated layout in a state view, and the state manager is kept across view re-creation. The
 * first onResume after each view is created sets the subclass's adapter and observes the view
 * model's paged list and network state with the view lifecycle. onDestroyView clears the cached
 * views and the adapter flag, so the next view is wired again.
 */
package com.fentedex.news.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.base.BaseHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.ViewIds;
import app.search.PagedListObserver;
import app.search.LoadStateObserver;
import app.helper.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.transsnet.news.more.gh.R;

import java.util.HashMap;

public abstract class BaseSearchFragment<T> extends Fragment {

    /**
     * Kept across view re-creation so that onCreateView can read which state was showing before it
     * registers a new one.
     */
    public StateManager<?> loadService;
    /**
     * Guards onResume so the adapter and observers are attached once per view, not on every
     * resume.
     */
    public boolean hasAdapterSet;
    public String queryString;
    /**
     * Maps view ids to views found under getView(). It is cleared when the view is destroyed so
     * that views from an old layout are not returned.
     */
    public HashMap viewCache;

    public final String getQueryString() {
        // Throws if read before onCreate has set it; when the fragment has no arguments, onCreate
        // leaves it unset and any read throws.
        if (queryString == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryString");
            throw null;
        }
        return queryString;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryString = bundle.getString("QUERY_STRING");
            // A missing QUERY_STRING becomes an empty query instead of leaving the field null.
            if (queryString == null) {
                queryString = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.search_people_fragment, container, false);
        StateView.MultiTypeBuilder multiTypeBuilder = new StateView.MultiTypeBuilder();
        LoadingHolder loading = new LoadingHolder();
        multiTypeBuilder.states.add(loading);
        EmptyStateNoAction noAction = new EmptyStateNoAction(0, R.string.no_data_search, 0);
        multiTypeBuilder.states.add(noAction);
        OopsState oopsState = new OopsState();
        multiTypeBuilder.states.add(oopsState);
        NetErrorState netErrorState = new NetErrorState();
        multiTypeBuilder.states.add(netErrorState);
        // With LoadingHolder as the default, a newly created view starts out showing the loading
        // state.
        multiTypeBuilder.defaultState = LoadingHolder.class;
        StateView stateView = multiTypeBuilder.build();
        Intrinsics.checkNotNullExpressionValue(stateView, "LoadSir.Builder()\n      \u2026\n                .build()");

        // Read before register replaces loadService, because the new manager starts in the default
        // state.
        Class visibleStateClass = null;
        if (loadService != null) {
            visibleStateClass = loadService.getCurrentStateClass();
        }
        loadService = stateView.register(rootView, new BaseHolder.OnRetryListener() {
            @Override
            public final void onRetry(View view) {
                // Retry shows the loading state first, then calls the view model repository's
                // retry function.
                if (BaseSearchFragment.this.loadService != null) {
                    BaseSearchFragment.this.loadService.loadLayout.showState(LoadingHolder.class);
                }
                BaseSearchFragment.this.createViewModel().repository.retry.invoke();
            }
        });
        // show again the state that was visible before the view was recreated
        if (visibleStateClass != null && BaseHolder.class.isAssignableFrom(visibleStateClass) && loadService != null) {
            loadService.loadLayout.showState(visibleStateClass);
        }
        // The state manager's layout is returned as the fragment view, with the inflated root
        // inside it.
        return loadService != null ? loadService.loadLayout : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume after each view is created, since onDestroyView resets
        // hasAdapterSet.
        if (!hasAdapterSet) {
            final AbstractLoadingAdapter<T> loadingAdapter = createAdapter();
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            recyclerView.setAdapter(loadingAdapter);
            RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerView);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
            // The decoration is added only when none exists yet and the fragment has a context;
            // the 1, 72 and 0 dp values are converted to pixels first.
            if (recyclerView2.getItemDecorationCount() == 0 && getContext() != null) {
                RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.recyclerView);
                Context requireContext = getContext();
                Intrinsics.checkNotNull(requireContext);
                Intrinsics.checkNotNullExpressionValue(requireContext, "this.context!!");
                recyclerView3.addItemDecoration(new Decoration(requireContext, (int) AppUtils.dpToPx(1.0f), (int) AppUtils.dpToPx(72.0f), (int) AppUtils.dpToPx(0.0f)));
            }
            // Both observers are tied to the view lifecycle, so they stop when the view is
            // destroyed and are registered again on the next view's first resume.
            createViewModel().pagedList.observe(getViewLifecycleOwner(), new PagedListObserver<>(this, loadingAdapter));
            createViewModel().networkState.observe(getViewLifecycleOwner(), new LoadStateObserver<>(this, loadingAdapter));
            hasAdapterSet = true;
        }
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public abstract AbstractLoadingAdapter<T> createAdapter();

    public abstract BaseSearchViewModel<T> createViewModel();

    /**
     * Looks in the cache first, then under the current view, and stores the result even when
     * findViewById returns null; a cached null is looked up again next time. Returns null without
     * caching when there is no view.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view != null) {
            return view;
        }
        View requireView = getView();
        if (requireView == null) {
            return null;
        }
        View findViewById = requireView.findViewById(id);
        viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
        hasAdapterSet = false;
    }
}
