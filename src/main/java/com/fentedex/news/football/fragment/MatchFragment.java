/*
 * Shows one tab's football matches as a plain text list and pages them from the football matches
 * endpoint. Creating the view builds the list and its adapter, then refreshData asks for the first
 * page. loadMatches sends the request and passes the page and its action to onMatches, which
 * splices the page into the shared matches list and redraws it. footerMatch is one fixed object
 * compared by identity, so it can be removed and appended again without duplicates, and
 * onMatchesError drops it when a later page fails.
 */
package com.fentedex.news.football.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Match list of one tab (argument "tabType"). On the "Matches" tab pull-down loads earlier matches
 * (MatchRefreshListener) and the end of the list loads later ones (MatchLoadMoreListener); other
 * tabs reload from the first page. footerMatch is the loading row kept last while more may come.
 */
public class MatchFragment extends Fragment {
    /**
     * Page size sent with every request; a reply of this many rows or more counts as a sign that
     * more may follow.
     */
    public static final int PAGE_SIZE = 10;

    public final List<Match> matches = new ArrayList<>();
    public final Match footerMatch = new Match();
    public String tabType = "Matches";
    /**
     * Null until onCreateView runs, which is why every notify below checks it first.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static MatchFragment newInstance(String tabType) {
        MatchFragment fragment = new MatchFragment();
        Bundle args = new Bundle();
        args.putString("tabType", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument or a null string keeps the "Matches" default.
        if (getArguments() != null && getArguments().getString("tabType") != null) {
            tabType = getArguments().getString("tabType");
        }
        footerMatch.setMatchId("loading_type");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(24, 24, 24, 24);
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The footer is recognised by identity, not by id; other rows read e.g. "Home  2 -
                // 1  Away", and a missing score shows as empty text.
                Match match = matches.get(position);
                ((TextView) holder.itemView).setText(match == footerMatch ? "…"
                        : match.getHomeName() + "  " + nonNull(match.getHomeScore()) + " - "
                                + nonNull(match.getAwayScore()) + "  " + match.getAwayName());
            }

            @Override
            public int getItemCount() {
                return matches.size();
            }
        };
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view reloads the first page, replacing whatever the list held.
        refreshData();
    }

    private static String nonNull(String score) {
        return score == null ? "" : score;
    }

    /** Reloads the first page; the result replaces the list. */
    public void refreshData() {
        // Passes no cursor and direction 0.
        loadMatches("first", null, 0);
    }

    /**
     * "loadHistory" puts the earlier matches before the first row, "loadMore" puts the later ones
     * before the footer, "first" replaces everything. The footer stays only while a full page came.
     */
    @SuppressLint("CheckResult")
    public void loadMatches(String action, String matchIndex, int direction) {
        // A cursor value of "first" is sent as null. Success goes to onMatches with the same
        // action and any error goes to onMatchesError; the subscription is not kept.
        ServiceFactory.create(FootballApiService.class)
                .matches(tabType, action, "first".equals(matchIndex) ? null : matchIndex, direction, PAGE_SIZE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> onMatches(action, response), throwable -> onMatchesError(action));
    }

    private void onMatchesError(String action) {
        // Only a failed "loadMore" removes the loading row, so the row does not stay after a
        // failed later page; the adapter is told only when the row was really in the list.
        if ("loadMore".equals(action) && matches.remove(footerMatch) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The toast shows only while the fragment is attached to a context.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.network_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void onMatches(String action, BaseResponse<List<Match>> response) {
        // A reply with any bizCode other than 10000, or without data, is ignored and the list
        // stays as it was.
        if (response.bizCode != 10000 || response.data == null) {
            return;
        }
        List<Match> page = response.data;
        if ("loadHistory".equals(action)) {
            // Earlier matches go in front, and the footer, if present, stays last untouched.
            matches.addAll(0, page);
        } else {
            if ("first".equals(action)) {
                matches.clear();
            }
            // Removing the footer first keeps it from ending up between the old and the new rows;
            // for "first" the list is already empty and this does nothing.
            matches.remove(footerMatch);
            matches.addAll(page);
            // With PAGE_SIZE 10, a 10-match page puts the footer back, while a 7-match page leaves
            // the list without it and the loading row no longer shows.
            if (page.size() >= PAGE_SIZE) {
                matches.add(footerMatch);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
