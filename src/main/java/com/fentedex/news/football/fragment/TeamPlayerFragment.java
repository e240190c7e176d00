/*
 * Shows a team's squad as one list grouped by role, with sticky role headers. onCreateView reads
 * the team id from the arguments and builds a state view with loading, empty and oops holders; its
 * retry action re-runs loadData. loadData sends one analytics report, calls requestPlayers, and
 * rejects any bizCode other than 10000. On success, addPlayerList flattens the role groups, tags
 * each player with its role, and installs the adapters. onRefresh also calls loadData, and
 * onComplete finishes the refresh animation.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.RxSchedulers;
import app.football.list.TeamRoleAdapter;
import app.push.notify.NewsUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.report.Report;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.TeamPlayerAdapter;
import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import app.helper.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * This fragment displays the player list of a team.
 *
 */
public class TeamPlayerFragment extends LazyBaseFragment implements OnRefreshListener {
    public String teamId;
    /**
     * Refresh is disabled in initView even though this fragment is registered as its listener.
     */
    public SmartRefreshLayout refreshLayout;
    public NewsHeader header;
    public RecyclerView playerList;

    public StateManager stateManager;
    public boolean hasReported;

    @Override
    public void initView(View contentView) {
        refreshLayout = contentView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        header = contentView.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        playerList = contentView.findViewById(R.id.ry_player);
    }

    @Override
    public void loadData() {
        // The report is sent once per instance and before the null-id check, so a missing teamId
        // still produces it.
        if (!hasReported) {
            hasReported = true;
            Report.Builder builder = new Report.Builder();
            builder.itemId = teamId;
            builder.channelId = "players";
            builder.action = "03";
            builder.refer = "team_detail";
            builder.sourceType = "3";
            Analytics.reportOrQueue(builder.build());
        }
        // A null teamId leaves the page on the default loading holder.
        if (teamId == null) {
            return;
        }
        requestPlayers(teamId)
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(objectBaseResponse -> {
                    // A bizCode other than 10000 becomes an error, so onError shows OopsState.
                    if (objectBaseResponse.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer<BaseResponse<List<TeamPlayer>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<TeamPlayer>> objectBaseResponse) {
                        if (!NewsUtils.isFragmentAlive(TeamPlayerFragment.this)) {
                            return;
                        }
                        List<TeamPlayer> list = objectBaseResponse.data;
                        // A null or empty player list shows the empty holder instead of content.
                        if (list == null || list.isEmpty()) {
                            stateManager.layout.show(EmptyStateNoAction.class);
                            return;
                        }
                        stateManager.showContent();

                        TeamPlayerFragment.this.addPlayerList(TeamPlayerFragment.this, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!NewsUtils.isFragmentAlive(TeamPlayerFragment.this)) {
                            return;
                        }
                        if (e instanceof ConnectException) {
                            stateManager.layout.show(OopsState.class);
                        } else {
                            stateManager.layout.show(OopsState.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!NewsUtils.isFragmentAlive(TeamPlayerFragment.this)) {
                            return;
                        }
                        // Runs after onNext, and ends any pull-refresh animation with success.
                        refreshLayout.finishRefresh(true);
                    }
                });
    }

    /** The players to list for the id in the "followLabelData" argument: a team's squad here. */
    public Observable<BaseResponse<List<TeamPlayer>>> requestPlayers(String id) {
        return ServiceFactory.create(FootballApiService.class).teamPlayers(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // teamId comes from the "followLabelData" argument and is read here in onCreateView rather
        // than in onCreate.
        if (getArguments() != null) {
            teamId = getArguments().getString("followLabelData");
        }

        View contentView = inflater.inflate(R.layout.fragment_team_player, container, false);

        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        LoadingHolder loadingHolder = new LoadingHolder();
        builder.holders.add(loadingHolder);

        EmptyStateNoAction emptyStateNoAction = new EmptyStateNoAction(R.drawable.football,
                R.string.data_not_available_now, 0);
        builder.holders.add(emptyStateNoAction);

        OopsState oopsState = new OopsState(R.drawable.football);
        builder.holders.add(oopsState);

        builder.defaultHolder = LoadingHolder.class;

        stateManager = builder.build().attach(contentView,
                view -> {
                    stateManager.layout.show(LoadingHolder.class);
                    loadData();
                });
        return stateManager.layout;
    }

    private void addPlayerList(TeamPlayerFragment fragment, List<TeamPlayer> list) {
        // Flattens the role groups in response order. For example, [{role R1, players [a, b]},
        // {role R2, players [c]}] becomes [a, b, c], with a.role and b.role set to R1 and c.role
        // set to R2. The player objects from the response are changed in place.
        ArrayList<TeamPlayer.PlayersBean> playerList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TeamPlayer teamPlayer = list.get(i);
            List<TeamPlayer.PlayersBean> players = teamPlayer.getPlayers();
            for (int j = 0; j < players.size(); j++) {
                players.get(j).role = teamPlayer.getRole();
            }
            playerList.addAll(players);
        }
        Context context = fragment.getContext();
        if (context != null) {
            TeamRoleAdapter roleAdapter = new TeamRoleAdapter(fragment, playerList, context);
            PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(roleAdapter, null);
            // Headers are 24dp tall, and dividers are 1dp in pale_grey. The colour is written both
            // to divideColor and to the decoration's paint.
            decoration.groupHeight = AppUtils.dpToPxForContext(context, 24);
            decoration.divideHeight = AppUtils.dpToPxForContext(context, 1);
            int color = decoration.divideColor = fragment.getResources().getColor(R.color.pale_grey);
            decoration.dividePaint.setColor(color);
            decoration.sticky = true;
            TeamPlayerAdapter playerAdapter = new TeamPlayerAdapter(playerList);
            // The decoration is added only when the list has none, so a reload does not stack
            // extra decorations, while the adapter is still replaced on every load.
            if (fragment.playerList.getItemDecorationCount() == 0) {
                fragment.playerList.addItemDecoration(decoration);
            }
            fragment.playerList.setAdapter(playerAdapter);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Runs loadData again; hasReported stops a second analytics report.
        loadData();
    }
}
