/*
 * Shows the fixture list for a league (type 1) or a team (any other type), fetched from
 * FootballApiService ten matches at a time. loadData sends a one-time view report, creates the
 * loading-footer marker and calls refresh, which replaces the list with the first page.
 * Pull-to-refresh anchors on the first match's index and sends "1". The load-more listener and
 * loadMore anchor on the last real match's index, send "2" and pass the page to LoadCallback. All
 * paths edit the shared matches list given to FixtureAdapter, whose last row may be the
 * loadingMatch or noMoreMatch marker.
 */
package com.fentedex.news.football.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.RxSchedulers;
import app.football.list.FixtureBindFunction;
import app.football.list.FixtureGroupAdapter;
import app.football.list.FixtureLoadConsumer;
import app.football.list.FixtureMatchFunction;
import app.football.list.FixtureSortFunction;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.helper.AppUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.report.Report;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.FixtureAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class FixtureFragment extends LazyBaseFragment {

    public SmartRefreshLayout refreshLayout;
    public FixtureAdapter adapter;
    public RecyclerView recyclerView;
    public StateManager statusController;
    /**
     * A value of 1 selects the league endpoints and the league_detail label. Any other value uses
     * the team endpoints, although only 2 sends a view report.
     */
    public int type;
    public String followId;
    /**
     * Handed to FixtureAdapter at construction. Every path mutates this same list in place and
     * then calls notifyDataSetChanged.
     */
    public ArrayList<Match> matches = new ArrayList<>();
    /**
     * Footer marker appended when more pages may follow. It is created anew in loadData, so it
     * stays null until loadData runs.
     */
    public Match loadingMatch;
    /**
     * End-of-data marker. While it is in the list, refresh and LoadCallback do not re-add the
     * loading footer.
     */
    public Match noMoreMatch = new Match();
    /**
     * Makes sure the view report is sent only once per fragment instance, even if loadData runs
     * again.
     */
    public boolean reported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            followId = bundle.getString("FOLLOW_ID");
            type = bundle.getInt("type");
        }
    }

    @Override
    public void initView(View v) {
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) v.findViewById(R.id.list);
        // Pull-to-refresh is on and the layout's own load-more is off; paging goes through
        // loadMore, which the adapter receives.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        NewsHeader header = new NewsHeader(getContext());
        header.setLoadingText(getResources().getString(R.string.loading_more));
        refreshLayout.setRefreshHeader(header);
        // 刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Anchors on the first row's match index and sends "1". The results are mapped by
            // FixtureBindFunction and passed to FixtureLoadConsumer.
            String lastMatchIndex = "";
            if (!matches.isEmpty()) {
                lastMatchIndex = matches.get(0).getMatchIndex();
            }
            FootballApiService api = ServiceFactory.create(FootballApiService.class);
            Observable<BaseResponse<List<Match>>> observable;
            if (type == 1) {
                observable = api.leagueFixture(followId, lastMatchIndex, "1", 10);
            } else {
                observable = api.teamFixture(followId, lastMatchIndex, "1", 10);
            }
            observable.compose(RxSchedulers.ioToMainTransformer())
                      .doOnNext(response -> {
                          int bizCode = response.bizCode;
                          // Any bizCode other than 10000 is thrown as an error, so the subscriber
                          // receives it as the throwable instead of a list.
                          if (bizCode != 10000) {
                              throw new RuntimeException("bizCode err");
                          }
                      })
                      .map(response -> response.data)
                      .flatMap(Observable::fromIterable)
                      .map(FixtureBindFunction.INSTANCE)
                      .toList()
                      .subscribe(new FixtureLoadConsumer(this));

        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            String lastMatchIndex = "";
            if (!matches.isEmpty()) {
                // When the loading footer is the last row, the anchor is the row before it. For
                // [A, B, C, loading], the anchor is C's index, at size - 2.
                if (matches.contains(loadingMatch)) {
                    lastMatchIndex = matches.get(matches.size() - 2).getMatchIndex();
                }
                else {
                    lastMatchIndex = matches.get(matches.size() - 1).getMatchIndex();
                }
            }
            FootballApiService api = ServiceFactory.create(FootballApiService.class);
            Observable<BaseResponse<List<Match>>> observable;
            if (type == 1) {
                observable = api.leagueFixture(followId, lastMatchIndex, "2", 10);
            } else {
                observable = api.teamFixture(followId, lastMatchIndex, "2", 10);
            }
            observable.compose(RxSchedulers.ioToMainTransformer())
                      .doOnNext(response -> {
                          int bizCode = response.bizCode;
                          if (bizCode != 10000) {
                              throw new RuntimeException("bizCode err");
                          }
                      })
                      .map(response -> response.data)
                      .flatMap(Observable::fromIterable)
                      .map(FixtureMatchFunction.INSTANCE)
                      .toList()
                      .subscribe(new LoadCallback(this));
        });

        // The adapter gets loadMore as a callback and a label that matches type.
        adapter = new FixtureAdapter(this, matches, this::loadMore, type == 1 ? "league_detail" : "team_detail");

        FixtureGroupAdapter matchAdapter = new FixtureGroupAdapter(this, getContext());
        // Sticky date headers 24dp tall, with 1dp pale-grey dividers inset 16dp on each side and
        // the decoration cache switched on.
        PowerfulStickyDecoration hDecoration = new PowerfulStickyDecoration(matchAdapter, null);
        hDecoration.groupHeight = AppUtils.dpToPxForContext(getContext(), 24);
        hDecoration.dividerMarginLeft = AppUtils.dpToPxForContext(getContext(), 16);
        hDecoration.dividerMarginRight = AppUtils.dpToPxForContext(getContext(), 16);
        int color = hDecoration.divideColor = getResources().getColor(R.color.pale_grey);
        hDecoration.dividePaint.setColor(color);
        hDecoration.divideHeight = AppUtils.dpToPxForContext(getContext(), 1);
        hDecoration.cache.enabled = true;
        recyclerView.addItemDecoration(hDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    public final void loadMore() {
        String lastMatchIndex = "";
        if (!matches.isEmpty()) {
            if (matches.contains(loadingMatch)) {
                lastMatchIndex = matches.get(matches.size() - 2).getMatchIndex();
            }
            else {
                lastMatchIndex = matches.get(matches.size() - 1).getMatchIndex();
            }
        }
        FootballApiService api = ServiceFactory.create(FootballApiService.class);
        Observable<BaseResponse<List<Match>>> observable;
        if (type == 1) {
            observable = api.leagueFixture(followId, lastMatchIndex, "2", 10);
        } else {
            observable = api.teamFixture(followId, lastMatchIndex, "2", 10);
        }
        observable.compose(RxSchedulers.ioToMainTransformer())
                  .doOnNext(response -> {
                      int bizCode = response.bizCode;
                      if (bizCode != 10000) {
                          throw new RuntimeException("bizCode err");
                      }
                  })
                  .map(response -> response.data)
                  .flatMap(Observable::fromIterable)
                  .map(FixtureMatchFunction.INSTANCE)
                  .toList()
                  .subscribe(new LoadCallback(this));
    }

    @Override
    public void loadData() {
        // The report is built only for types 1 and 2, with the label league_detail or team_detail
        // respectively.
        if (!reported) {
            reported = true;
            if (type == 1) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "fixture";
                builder.action = "03";
                builder.refer = "league_detail";
                builder.sourceType = "3";
                Report build = builder.build();
                Analytics.reportOrQueue(build);
            } else if (type == 2) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "fixture";
                builder.action = "03";
                builder.refer = "team_detail";
                builder.sourceType = "3";
                Report build = builder.build();
                Analytics.reportOrQueue(build);
            }
        }
        // Marker rows shown as the loading footer and the end-of-data footer.
        loadingMatch = new Match();
        noMoreMatch.setMatchId("no_more_data");
        loadingMatch.setMatchId("loading_type");
        refresh();
    }

    @SuppressLint("CheckResult")
    public final void refresh() {
        FootballApiService api = ServiceFactory.create(FootballApiService.class);
        Observable<BaseResponse<List<Match>>> observable;
        if (type == 1) {
            observable = api.leagueFixture(followId, null, null, 10);
        } else {
            observable = api.teamFixture(followId, null, null, 10);
        }
        observable.compose(RxSchedulers.ioToMainTransformer())
                  .doOnNext(response -> {
                      int bizCode = response.bizCode;
                      if (bizCode != 10000) {
                          throw new RuntimeException("bizCode err");
                      }
                  })
                  .map(response -> response.data)
                  .flatMap(Observable::fromIterable)
                  .map(FixtureSortFunction.INSTANCE)
                  .toList()
                  .subscribe(new BiConsumer<List<Match>, Throwable>() {
                      @Override
                      public void accept(List<Match> matchList, Throwable throwable) throws Exception {
                          // Skips all view work when the fragment is no longer alive, because the
                          // request can finish after the fragment is gone.
                          if (!NewsUtils.isFragmentAlive(FixtureFragment.this)) {
                              return;
                          }
                          // finishRefresh runs on every outcome, so the refresh header is closed
                          // whether the load succeeds or fails.
                          refreshLayout.finishRefresh(false);
                          // On failure, the error page shows only if nothing is listed; any
                          // existing rows stay.
                          if (throwable != null) {
                              if (matches.isEmpty()) {
                                  statusController.stateLayout.showState(OopsState.class);
                              }
                          } else {
                              // On success the list is replaced, not appended to.
                              matches.clear();
                              matches.addAll(matchList);
                              if (matches.isEmpty()) {
                                  statusController.stateLayout.showState(EmptyStateNoAction.class);
                              } else {
                                  statusController.showContent();
                                  // A list of more than six rows gets the loading footer, and
                                  // removing it first keeps a single copy. Ten fetched matches
                                  // give eleven rows; five give five rows and no footer.
                                  if (matches.size() > 6) {
                                      if (!matches.contains(noMoreMatch)) {
                                          matches.remove(loadingMatch);
                                          matches.add(loadingMatch);
                                      }
                                  }
                              }
                              adapter.notifyDataSetChanged();
                          }
                      }
                  });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fixture_list,container,false);
        StateView.MultiTypeBuilder multiTypeBuilder = new StateView.MultiTypeBuilder();
        multiTypeBuilder.holders.add(new LoadingHolder());
        EmptyStateNoAction emptyViewHolder = new EmptyStateNoAction(R.drawable.football, R.string.empty_matches, 0);
        multiTypeBuilder.holders.add(emptyViewHolder);
        multiTypeBuilder.holders.add(new OopsState(R.drawable.football));
        multiTypeBuilder.holders.add(new NetErrorState());
        multiTypeBuilder.defaultState = LoadingHolder.class;
        // Retry calls refresh directly, so it neither resends the report nor replaces
        // loadingMatch.
        statusController = multiTypeBuilder.build().wrap(view, retryView -> {
            statusController.stateLayout.showState(LoadingHolder.class);
            refresh();
        });
        return statusController.stateLayout;
    }

    /**
     * Parses startTime as a long and sets both the group date and the display time on the same
     * Match, which is then returned. Null or non-numeric text throws NumberFormatException.
     */
    public static Match formatMatch(Match match) throws Exception {
        String time = match.getStartTime();
        match.setGroupTime(TimeUtils.formatDate(Long.parseLong(time)));
        match.setStartTimestr(StringUtils.formatTime(Long.parseLong(time)));
        return match;
    }

    /**
     * Applies the same steps as formatMatch to the given match.
     */
    public static Match formatMatchTimes(Match match) throws Exception {
        String time = match.getStartTime();
        match.setGroupTime(TimeUtils.formatDate(Long.parseLong(time)));
        match.setStartTimestr(StringUtils.formatTime(Long.parseLong(time)));
        return match;
    }

    /**
     * Applies the same steps as formatMatch to the given match.
     */
    public static Match applyMatchTimes(Match match) throws Exception {
        String time = match.getStartTime();
        match.setGroupTime(TimeUtils.formatDate(Long.parseLong(time)));
        match.setStartTimestr(StringUtils.formatTime(Long.parseLong(time)));
        return match;
    }
}
