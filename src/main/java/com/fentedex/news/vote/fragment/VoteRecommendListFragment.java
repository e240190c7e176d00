/*
 * Shows a vertical list of matches whose sticky group headers come from H2HHeaderAdapter, which
 * gets this fragment, the groups list and the context. groups is final and setGroups only clears
 * and refills it, so the list instance handed over in onCreateView stays the same one after any
 * later setGroups call.
 */
package com.fentedex.news.vote.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vote.share.H2HHeaderAdapter;

import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.data.H2HBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The matches recommended under a vote, listed under sticky headers named by each match's
 * groupName (H2HHeaderAdapter).
 */
public class VoteRecommendListFragment extends Fragment {
    public final ArrayList<H2HBean.MatchesBean> groups = new ArrayList<>();
    public RecyclerView recyclerView;

    /**
     * Can run before onCreateView; then only the list is filled, and the decoration picks it up
     * when the view is built.
     */
    public void setGroups(List<H2HBean.MatchesBean> items) {
        groups.clear();
        groups.addAll(items);
        if (recyclerView != null) {
            // Decorations are recomputed so the headers follow the new groups.
            recyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.addItemDecoration(new PowerfulStickyDecoration(
                new H2HHeaderAdapter(this, groups, inflater.getContext()), null));
        return recyclerView;
    }
}
