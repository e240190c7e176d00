/*
 * Loads the standings for a followed league or team and embeds the matching child fragment.
 * onCreateView wraps the layout in a state view with loading, network-error, empty and oops
 * holders; its retry action shows loading again and re-runs loadData. loadData sends a one-time
 * analytics report chosen by bizType, then requests standings, treating any bizCode other than
 * 10000 as an error. A usable response is passed to addFragment, which adds a league or cup
 * fragment into the wrapper container.
 */
package com.fentedex.news.football.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.RxSchedulers;
import app.push.notify.NewsUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import androidx.core.os.BundleKt;
import kotlin.Pair;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.net.FootballApiService;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * This fragment displays standings wrapper Fragment that handles match standings.
 *
 */
public class StandingsWrapperFragment extends LazyBaseFragment {
    public String followId;
    /**
     * Kept as a string and sent to the standings request. "1" reports as league_detail and "2" as
     * team_detail.
     */
    public String bizType;

    public boolean hasReported;

    public FrameLayout wrapper;

    public StateManager stateManager;

    public static StandingsWrapperFragment newInstance(String id, String bizType) {
        // The keys must match the FOLLOW_ID and BIZ_TYPE keys read back in onCreate.
        Bundle arguments = BundleKt.bundleOf(
                new Pair<>("FOLLOW_ID", id),
                new Pair<>("BIZ_TYPE", bizType));

        StandingsWrapperFragment fragment = new StandingsWrapperFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initView(View contentView) {
        wrapper = contentView.findViewById(R.id.wrapper);
    }

    @Override
    public void loadData() {
        // The report is sent before the empty-id check, so it goes out even when no request is
        // made.
        if (!hasReported) {
            hasReported = true;
            if ("1".equals(bizType)) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "standings";
                builder.action = "03";
                builder.refer = "league_detail";
                builder.sourceType = "3";
                Analytics.reportOrQueue(builder.build());
            } else if ("2".equals(bizType)) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followId;
                builder.channelId = "table";
                builder.action = "03";
                builder.refer = "team_detail";
                builder.sourceType = "3";
                Analytics.reportOrQueue(builder.build());
            }
        }

        // When either id is empty the method returns, and the state layout stays on its default
        // loading holder.
        if (TextUtils.isEmpty(followId) || TextUtils.isEmpty(bizType)) {
            return;
        }
        ServiceFactory.create(FootballApiService.class).standings(followId, bizType)
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(objectBaseResponse -> {
                    // Throwing here sends the error to onError. Because a bizCode error is not a
                    // ConnectException, it ends on OopsState.
                    if (objectBaseResponse.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer<BaseResponse<FootballStandings>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<FootballStandings> objectBaseResponse) {

                        // A response can arrive after the fragment is gone, so state and fragment
                        // changes are skipped in that case.
                        if (!NewsUtils.isFragmentAlive(StandingsWrapperFragment.this)) {
                            return;
                        }
                        FootballStandings data = objectBaseResponse.data;
                        // An empty state is shown for type 0, for type 1 without league data, and
                        // for type 2 without cup data. Any other type passes this check, shows
                        // content, and addFragment adds no child.
                        if (data.getCompetitionType() == 0 || (data.getCompetitionType() == 1 && data.getLeague() == null) ||
                                (data.getCompetitionType() == 2 && data.getCup() == null)) {
                            stateManager.layout.show(EmptyStateNoAction.class);
                            return;
                        }
                        stateManager.showContent();

                        StandingsWrapperFragment.addFragment(StandingsWrapperFragment.this, followId, data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!NewsUtils.isFragmentAlive(StandingsWrapperFragment.this)) {
                            return;
                        }
                        // Only a ConnectException shows the network-error holder; every other
                        // failure shows OopsState.
                        if (e instanceof ConnectException) {
                            stateManager.layout.show(NetErrorState.class);
                        } else {
                            stateManager.layout.show(OopsState.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!NewsUtils.isFragmentAlive(StandingsWrapperFragment.this)) {
                            return;
                        }
                    }
                });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Here the arguments are read after super.onCreate, unlike in the list fragments.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            followId = getArguments().getString("FOLLOW_ID");
            bizType = getArguments().getString("BIZ_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_standings_wrapper, container, false);
        initView(contentView);

        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        LoadingHolder loadingHolder = new LoadingHolder();
        builder.holders.add(loadingHolder);

        NetErrorState netErrorState = new NetErrorState();
        builder.holders.add(netErrorState);

        EmptyStateNoAction emptyStateNoAction = new EmptyStateNoAction(R.drawable.football,
                R.string.no_recent_standings, 0);
        builder.holders.add(emptyStateNoAction);

        OopsState oopsState = new OopsState(R.drawable.football);
        builder.holders.add(oopsState);

        builder.defaultHolder = LoadingHolder.class;

        // The state manager wraps contentView. Its retry lambda reads stateManager, which is
        // assigned by this same statement, but the lambda runs only later, when a retry happens.
        stateManager = builder.build().attach(contentView,
                view -> {
                    stateManager.layout.show(LoadingHolder.class);
                    loadData();
                });

        // The state layout that wraps the content is returned as the fragment's view, so state
        // switching covers the whole page.
        return stateManager.layout;
    }

    /**
     * 按赛事类型添加积分榜子页面
     *
     * @param context           所在的 fragment
     * @param followId          关注 id
     * @param footballStandings 积分榜数据
     */
    private static void addFragment(StandingsWrapperFragment context, String followId,
                                    FootballStandings footballStandings) {
        // Checked again because this runs from the network callback and needs a live child
        // fragment manager.
        if (!NewsUtils.isFragmentAlive(context)) {
            return;
        }

        FragmentTransaction transaction = context.getChildFragmentManager().beginTransaction();

        if (1 == footballStandings.getCompetitionType()) {
            // The league list is copied into a new ArrayList before it is handed to the league
            // fragment.
            transaction.add(R.id.wrapper, LeagueMatchStandingsFragment.newInstance(followId, new ArrayList<>(footballStandings.getLeague())),
                    "LeagueMatchStandingsFragment");
        } else if (2 == footballStandings.getCompetitionType()) {
            transaction.add(R.id.wrapper, CupMatchStandingsFragment.newInstance(followId, footballStandings.getCup()),
                    "CupMatchStandingsFragment");
        }
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved; a
        // transaction made then may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
