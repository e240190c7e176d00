package com.fentedex.news.football.fragment;

import app.network.ServiceFactory;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.net.FootballApiService;

import java.util.List;

import io.reactivex.Observable;

/**
 * The players tab of a league page: the league's players (argument "followLabelData" = the league's
 * follow id), grouped by role like a team's squad.
 */
public class LeaguePlayerFragment extends TeamPlayerFragment {

    @Override
    public Observable<BaseResponse<List<TeamPlayer>>> requestPlayers(String id) {
        return ServiceFactory.create(FootballApiService.class).leaguePlayers(id);
    }
}
