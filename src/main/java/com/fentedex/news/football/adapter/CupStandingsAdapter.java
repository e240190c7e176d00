package com.fentedex.news.football.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.StandingsBeanWrapper;

import java.util.List;

/**
 * Rows of a cup's standings (CupMatchStandingsFragment): type 0 a dated playoff match, type 2 the
 * header of a group's table, type 1 one team of that group (or of a league's table:
 * rank, name, games played, points). Group and date headers are drawn by the
 * sticky decorations.
 */
public class CupStandingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<StandingsBeanWrapper> rows;

    public CupStandingsAdapter(List<StandingsBeanWrapper> rows) {
        this.rows = rows;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StandingsBeanWrapper row = rows.get(position);
        TextView text = (TextView) holder.itemView;
        if (row.type == 0) {
            Match match = (Match) row.data;
            text.setText(match.getHomeName() + "  " + score(match.getHomeScore()) + " - " + score(match.getAwayScore())
                    + "  " + match.getAwayName() + "   " + match.getStartTimestr());
        } else if (row.type == 2) {
            text.setText(row.subGropup);
        } else {
            FootballStandings.CupBean.GroupBean.TeamsBean team = (FootballStandings.CupBean.GroupBean.TeamsBean) row.data;
            text.setText(team.rank + ".  " + team.name + "   " + team.played + "   " + team.points);
        }
    }

    private static String score(String score) {
        return score == null ? "" : score;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
