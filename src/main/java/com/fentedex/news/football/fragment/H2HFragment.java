package com.fentedex.news.football.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.football.list.H2HGroupAdapter;

import com.fentedex.news.football.data.H2HBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Head-to-head matches of two teams, listed under sticky headers named by each match's groupName
 * (H2HGroupAdapter).
 */
public class H2HFragment extends Fragment {
    public final ArrayList<H2HBean.MatchesBean> matches = new ArrayList<>();
    public H2HGroupAdapter groupAdapter;

    public void setMatches(List<H2HBean.MatchesBean> items) {
        matches.clear();
        matches.addAll(items);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        groupAdapter = new H2HGroupAdapter(this, matches, inflater.getContext());
        return list;
    }
}
