/*
 * Feeds a RecyclerView with one MatchViewHolder row per Match in the caller's list. Every holder
 * gets the same sourcePage and reportFrom. Binding hands the match at the row's position to the
 * holder's bindMatch.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.MatchViewHolder;
import com.fentedex.news.football.data.Match;

import java.util.List;

/**
 * A short list of football matches inside a feed card or an article, one MatchViewHolder row per
 * match. sourcePage and reportFrom go to the rows' subscribe reports.
 */
public class FeedMatchesAdapter extends RecyclerView.Adapter<MatchViewHolder> {

    public final Activity activity;
    public final Fragment fragment;
    public final List<Match> matches;
    public final String sourcePage;
    public final String reportFrom;

    public FeedMatchesAdapter(Activity activity, Fragment fragment, List<Match> matches, String sourcePage) {
        // This form leaves reportFrom null, so every row is created with a null reportFrom.
        this(activity, fragment, matches, sourcePage, null);
    }

    public FeedMatchesAdapter(Activity activity, Fragment fragment, List<Match> matches, String sourcePage, String reportFrom) {
        this.activity = activity;
        this.fragment = fragment;
        this.matches = matches;
        this.sourcePage = sourcePage;
        this.reportFrom = reportFrom;
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is ignored, so there is a single row kind and every holder shares this
        // adapter's sourcePage and reportFrom.
        return new MatchViewHolder(parent, sourcePage, reportFrom);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        holder.bindMatch(matches.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and matches.get is never reached.
        return matches == null ? 0 : matches.size();
    }
}
