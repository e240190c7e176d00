package com.fentedex.news.football.net;

import com.fentedex.news.data.ListArticle;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.Competition;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.StatisticsBean;
import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.data.Vote;

import com.google.gson.JsonArray;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Football endpoints, relative to the API base URL. The tree gives no paths for them, so these are
 * chosen here once. Fixture paging: matchIndex is the cursor row, direction "1" loads earlier
 * matches and "2" later ones; both null ask for the first page.
 */
public interface FootballApiService {
    /** Config query (see ApiService.getCommonConfig) for the competitions the match filter offers. */
    String COMPETITION_CONFIG_QUERY = "[{\"appId\":\"common\",\"namespace\":\"application\",\"configKey\":\"football_competitions\"}]";

    /** Answers the config query with data[0].configValue = JSON array of {followId, competitionLogo, competitionName}. */
    @Headers("Content-Type: application/json")
    @POST("base/config/query")
    Call<BaseResponse<JsonArray>> competitionConfig(@Body String body);

    @GET("football/league/fixture")
    Observable<BaseResponse<List<Match>>> leagueFixture(@Query("followId") String followId, @Query("matchIndex") String matchIndex,
            @Query("direction") String direction, @Query("size") int size);

    @GET("football/team/fixture")
    Observable<BaseResponse<List<Match>>> teamFixture(@Query("followId") String followId, @Query("matchIndex") String matchIndex,
            @Query("direction") String direction, @Query("size") int size);

    @GET("football/standings")
    Observable<BaseResponse<FootballStandings>> standings(@Query("followId") String followId, @Query("bizType") String bizType);

    @GET("football/team/players")
    Observable<BaseResponse<List<TeamPlayer>>> teamPlayers(@Query("teamId") String teamId);

    @GET("football/league/players")
    Observable<BaseResponse<List<TeamPlayer>>> leaguePlayers(@Query("followId") String followId);

    @GET("football/match/timeline")
    Call<BaseResponse<TimelineModel>> getTimeline(@Query("matchId") String matchId);

    @GET("football/match/statistics")
    Observable<BaseResponse<StatisticsBean>> statistics(@Query("matchId") String matchId);

    @POST("football/match/subscribe")
    Observable<BaseResponse<Object>> subscribe(@Query("matchId") String matchId);

    @POST("football/match/unsubscribe")
    Observable<BaseResponse<Object>> unsubscribe(@Query("matchId") String matchId);

    /** Match list of a tab; action is "first", "loadHistory" (earlier, direction 1) or "loadMore" (later, direction 0). */
    @GET("football/matches")
    Observable<BaseResponse<List<Match>>> matches(@Query("tabType") String tabType, @Query("action") String action,
            @Query("matchIndex") String matchIndex, @Query("direction") int direction, @Query("size") int size);

    /** Vote for one side of a match ("home" or "away"). */
    @POST("football/match/vote")
    Observable<Vote> vote(@Query("matchId") String matchId, @Query("side") String side);

    /** Teams offered for following, ordered by the competition they are listed under. */
    @GET("football/teams")
    Observable<BaseResponse<List<Competition.Team>>> teams();

    /** Articles about a match's two teams; cursor is "first" for the newest page, else the last article id. */
    @GET("football/match/articles")
    Observable<BaseResponse<List<ListArticle>>> matchArticles(@Query("homeFollowId") String homeFollowId,
            @Query("awayFollowId") String awayFollowId, @Query("cursor") String cursor, @Query("size") int size);

    /** The earlier matches between the two teams of a match (head-to-head). */
    @GET("football/match/h2h")
    Observable<BaseResponse<H2HBean>> h2h(@Query("matchId") String matchId);
}
