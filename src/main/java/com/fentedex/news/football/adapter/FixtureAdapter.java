package com.fentedex.news.football.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.MatchViewHolder;
import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * Fixture rows of a league or team (FixtureFragment). The marker rows "loading_type" and
 * "no_more_data" are the footers: binding the loading footer asks for the next page (loadMore).
 * tag is the page the list belongs to ("league_detail" / "team_detail").
 */
public class FixtureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Fragment fragment;
    public final List<Match> matches;
    public final Runnable loadMore;
    public final String tag;

    public FixtureAdapter(Fragment fragment, List<Match> matches, Runnable loadMore, String tag) {
        this.fragment = fragment;
        this.matches = matches;
        this.loadMore = loadMore;
        this.tag = tag;
    }

    @Override
    public int getItemViewType(int position) {
        String id = matches.get(position).getMatchId();
        return "loading_type".equals(id) || "no_more_data".equals(id) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A match row opens the match (MatchViewHolder, whose tag is the page it shows on); footers are text.
        if (viewType == 0) {
            return new MatchViewHolder(parent, tag);
        }
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Match match = matches.get(position);
        if (holder instanceof MatchViewHolder) {
            ((MatchViewHolder) holder).bindMatch(match);
            return;
        }
        TextView text = (TextView) holder.itemView;
        if ("loading_type".equals(match.getMatchId())) {
            text.setText(R.string.loading_more);
            loadMore.run();
        } else {
            text.setText(R.string.no_more_info);
        }
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }
}
