/*
 * Turns a league table, passed as Parcelable TeamsBean rows, into a list of standings rows and
 * shows them with the cup standings adapter, with no headers and no network call.
 */
package com.fentedex.news.football.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.adapter.CupStandingsAdapter;
import com.fentedex.news.football.data.FootballStandings.CupBean.GroupBean.TeamsBean;
import com.fentedex.news.football.data.StandingsBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A league's table (argument "league"), one team row each in the order given.
 */
public class LeagueMatchStandingsFragment extends Fragment {

    public static LeagueMatchStandingsFragment newInstance(String followId, ArrayList<TeamsBean> league) {
        Bundle args = new Bundle();
        args.putString("followId", followId);
        // TeamsBean is Parcelable, so the list survives in the arguments Bundle when the fragment
        // is re-created.
        args.putParcelableArrayList("league", league);
        LeagueMatchStandingsFragment fragment = new LeagueMatchStandingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<StandingsBeanWrapper> rows = new ArrayList<>();
        // Missing arguments or a missing list give an empty table rather than a crash.
        ArrayList<TeamsBean> league = getArguments() != null ? getArguments().getParcelableArrayList("league") : null;
        if (league != null) {
            for (TeamsBean team : league) {
                StandingsBeanWrapper row = new StandingsBeanWrapper();
                row.data = team;
                // Type 1 makes the adapter draw a team row; no header rows of type 2 are added, so
                // the table appears flat.
                row.type = 1;
                rows.add(row);
            }
        }
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new CupStandingsAdapter(rows));
        return list;
    }
}
