/*
 * Display contract for a match list screen, extending BaseView, through which a caller adds
 * matches and sets refresh, score, team, time, group, status, paging and empty-state display.
 */
package app.football.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.football.data.Match;

public interface MatchListView extends BaseView {

    void setRefreshing(boolean refreshing);

    void addMatch(Match match);

    void showScore(String homeScore, String awayScore);

    void hideEmptyState();

    void showTeamNames(String homeTeam, String awayTeam);

    void showMatchTime(String time, String status);

    void showGroupName(String groupName);

    void showStatusText(CharSequence statusText);

    void setPagingState(boolean hasNext, boolean isLoading, int newPageNumber, int pageIndex);

    void showEmptyState();
}
