/*
 * Team selection screen. onCreate builds a list over the shared teams array, whose followed flag
 * doubles as the tick state, and requests the team list. followSelected turns the ticked teams
 * into one JSON array and posts it. The same teams list feeds both the row adapter and the sticky
 * header decoration, so it is refilled in place rather than replaced. Both start methods launch
 * for a result with REQUEST_CODE, so the caller can match the result in onActivityResult.
 */
package com.fentedex.news.football.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.football.team.TeamGroupAdapter;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.widget.decoration.BaseDecoration;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.data.Competition;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

import unnamed.FollowJsonMapper;

/**
 * Team picker (request code 100): the teams offered for following, under sticky headers named by
 * their competition. A tap ticks a team; the button follows the ticked teams and, once the server
 * accepts, finishes with RESULT_OK.
 */
public class SelectTeamActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 100;

    /**
     * The decoration's TeamGroupAdapter gets this same instance, so it is refilled in place and
     * never reassigned (it is final).
     */
    public final ArrayList<Competition.Team> teams = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectTeamActivity.class), REQUEST_CODE);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), SelectTeamActivity.class), REQUEST_CODE);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);
        RecyclerView list = findViewById(R.id.team_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new PowerfulStickyDecoration(new TeamGroupAdapter(this, teams), new BaseDecoration.Builder()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows need no holder fields because the item view is itself the CheckedTextView
                // bound below.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_select_team, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Competition.Team team = teams.get(position);
                CheckedTextView row = (CheckedTextView) holder.itemView;
                row.setText(team.name);
                // The tick shows the team's followed flag, so whatever the server sent in followed
                // shows as the initial tick.
                row.setChecked(team.followed);
                row.setOnClickListener(v -> {
                    // Toggling changes the model first, then redraws only this row. The position
                    // is read at click time because rows can move after binding.
                    team.followed = !team.followed;
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return teams.size();
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.team_done).setOnClickListener(v -> followSelected());
        ServiceFactory.create(FootballApiService.class).teams()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Only bizCode 10000 with data replaces the list; any other answer leaves the
                    // list as it was, with no message.
                    if (response.bizCode == 10000 && response.data != null) {
                        teams.clear();
                        teams.addAll(response.data);
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show());
    }

    /** Follows every ticked team in one request; with none ticked the screen just closes. */
    @SuppressLint("CheckResult")
    public void followSelected() {
        JsonArray body = new JsonArray();
        for (Competition.Team team : teams) {
            if (team.followed) {
                // Each ticked team goes in as the JSON object that FollowJsonMapper.withType makes
                // of it.
                body.add((JsonObject) FollowJsonMapper.withType.apply(team));
            }
        }
        if (body.size() == 0) {
            finish();
            return;
        }
        ServiceFactory.getService(ApiService.class).follow(body.toString())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // On any other bizCode the screen stays open with no message and no result
                    // set; a network failure shows the toast.
                    if (response.bizCode == 10000) {
                        // RESULT_OK tells the caller, matched by REQUEST_CODE, that the follow
                        // request succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, throwable -> Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show());
    }
}
