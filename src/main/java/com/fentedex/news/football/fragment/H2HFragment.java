/*
 * Loads the head-to-head matches for one match id and shows them under sticky group headers. The
 * matches list is shared by reference between two adapters: H2HGroupAdapter feeds the sticky
 * decoration and FixtureAdapter draws the rows, so setMatches refills it in place. A StateManager
 * wraps the list and switches between loading, empty, error and content. Both its retry callback
 * and onViewCreated go through loadMatches, which keeps at most one request alive and drops it
 * when the view is destroyed.
 */
package com.fentedex.news.football.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.football.list.H2HGroupAdapter;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;

import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.FixtureAdapter;
import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Head-to-head matches of the two teams of a match (argument "matchId"), listed as match rows under
 * sticky headers named by each match's groupName (H2HGroupAdapter).
 */
public class H2HFragment extends Fragment {
    /** Every item is an H2HBean.MatchesBean, as H2HGroupAdapter casts them. */
    public final ArrayList<Match> matches = new ArrayList<>();
    public H2HGroupAdapter groupAdapter;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public StateManager stateManager;
    public String matchId;
    private Disposable h2hDisposable;

    public static H2HFragment newInstance(String matchId) {
        H2HFragment fragment = new H2HFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears and refills rather than replacing the list, because both adapters hold this same
     * instance. An empty result, such as a successful response with zero matches, shows the empty
     * state rather than an error.
     */
    public void setMatches(List<H2HBean.MatchesBean> items) {
        matches.clear();
        matches.addAll(items);
        adapter.notifyDataSetChanged();
        if (matches.isEmpty()) {
            stateManager.layout.showState(EmptyStateNoAction.class);
        } else {
            stateManager.showContent();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        matchId = getArguments() == null ? null : getArguments().getString("matchId");
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        groupAdapter = new H2HGroupAdapter(this, matches, inflater.getContext());
        PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(groupAdapter, null);
        // Header height is 24 dp, converted to pixels for this context's density.
        decoration.groupHeight = AppUtils.dpToPxForContext(inflater.getContext(), 24);
        list.addItemDecoration(decoration);
        // The rows are fixture rows (a tap opens that match); the list has no footer to load more.
        adapter = new FixtureAdapter(this, matches, () -> { }, "h2h");
        list.setAdapter(adapter);
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.holders.add(new LoadingHolder());
        builder.holders.add(new EmptyStateNoAction(R.string.empty_matches));
        builder.holders.add(new OopsState(R.drawable.football));
        // Loading is the default holder, so the screen starts in the loading state until the first
        // response arrives.
        builder.defaultHolder = LoadingHolder.class;
        // The retry lambda reads the stateManager field only when it runs, after this assignment
        // has finished.
        stateManager = builder.build().attach(list, view -> {
            stateManager.showLoading();
            loadMatches();
        });
        return stateManager.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMatches();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late response from calling setMatches or showState on a view that
        // no longer exists.
        if (h2hDisposable != null) {
            h2hDisposable.dispose();
            h2hDisposable = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    public void loadMatches() {
        // Cancels a request still in flight, so a retry cannot leave two responses racing to fill
        // the list.
        if (h2hDisposable != null) {
            h2hDisposable.dispose();
        }
        h2hDisposable = ServiceFactory.create(FootballApiService.class).h2h(matchId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Only bizCode 10000 with a non-null match list counts as success. The
                    // exception thrown otherwise is caught by RxJava's subscriber and passed to
                    // the error consumer, which shows the error state just like a network failure.
                    if (response.bizCode != 10000 || response.data == null || response.data.matches == null) {
                        throw new IllegalStateException("no head-to-head");
                    }
                    setMatches(response.data.matches);
                }, throwable -> stateManager.layout.showState(OopsState.class));
    }
}
