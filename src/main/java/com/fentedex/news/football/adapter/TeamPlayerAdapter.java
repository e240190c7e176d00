/*
 * Lists a squad's players as plain text rows, each showing the player's name, in the order of the
 * given list. The adapter keeps that list by reference, so changes the owner makes to it appear
 * only after a notify call.
 */
package com.fentedex.news.football.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.TeamPlayer;

import java.util.List;

/**
 * A team's squad (TeamPlayerFragment): the players of every role in one list; the role headers
 * are drawn by the sticky decoration (TeamRoleAdapter).
 */
public class TeamPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<TeamPlayer.PlayersBean> players;

    public TeamPlayerAdapter(List<TeamPlayer.PlayersBean> players) {
        this.players = players;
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
        ((TextView) holder.itemView).setText(players.get(position).name);
    }

    @Override
    public int getItemCount() {
        // The list must not be null: its size is read with no check.
        return players.size();
    }
}
