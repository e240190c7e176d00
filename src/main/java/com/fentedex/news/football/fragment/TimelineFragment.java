/*
 * Shows the event timeline and statistics of one football match, whose id comes from the arguments
 * that newInstance sets and onCreate checks. onCreateView wraps the inflated layout in a state
 * view that starts in the loading state, and initView wires up the lists, the event icon map and
 * pull-to-refresh. loadData runs from pull-to-refresh, from retry and as the LazyBaseFragment
 * override. It starts a timeline call and a statistics request together and sets pendingRequests
 * to 2. onDataLoadFinished counts those requests down and shows the EmptyStateNoAction state once
 * both are done. filterEvents and mergePlayerEvents are static helpers that reshape event lists
 * against eventIcons.
 */
package com.fentedex.news.football.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.RxSchedulers;
import app.ui.base.BaseHolder.OnRetryListener;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.core.news.football.list.TimelineCallback;
import app.football.list.TimelineStatisticsObserver;
import app.empty.state.EmptyStateDefault;
import app.empty.state.EmptyStateNoAction;
import app.empty.state.LoadingStateLayout;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.adapter.TimelineAdapter;
import com.fentedex.news.football.data.Timeline;
import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

public class TimelineFragment extends LazyBaseFragment {

    /**
     * Built once per fragment instance; loadData uses it for the timeline call, while the
     * statistics request gets its own service from ServiceFactory.
     */
    public FootballApiService apiService = ServiceFactory.create(FootballApiService.class);

    public RecyclerView timelineView;
    public TimelineAdapter adapter;

    public RecyclerView statisticsView;
    public View statisticsTitleView;

    public SmartRefreshLayout refreshLayout;

    public View bottomView;

    public TextView homeNameView;
    public AppCompatImageView homeLogoView;
    public AppCompatImageView awayLogoView;
    public TextView awayNameView;

    public Activity activity;

    /**
     * Read from the arguments in onCreate, where it must be non-empty, and sent with both requests
     * and the one-time report.
     */
    public String matchId;

    public String extraInfo;

    /**
     * Created in onCreateView; its stateLayout is the fragment's view and switches between the
     * loading, no-timeline and retry states.
     */
    public StateManager stateManager;

    /**
     * Emptied at the start of each loadData, before the new requests go out.
     */
    public List<TimelineBean> timelineBeans = new ArrayList<>();

    /**
     * Filled in initView and maps an event description to its icon drawable. filterEvents keeps
     * only events whose description is a key here, so an event type missing from this map never
     * reaches the list. PlayerIn and PlayerOut share one icon.
     */
    public HashMap<String,Integer> eventIcons = new HashMap<>();

    /**
     * Kept so that the next loadData can cancel this call before starting another.
     */
    public Call<BaseResponse<TimelineModel>> timelineCall;

    @Override
    public void initView(View rootView) {
        eventIcons.put("Yellow", R.drawable.yellow);
        eventIcons.put("Red",R.drawable.red);
        eventIcons.put("YellowRed",R.drawable.yellowandred);
        eventIcons.put("PlayerOut", R.drawable.change_2);
        eventIcons.put("PlayerIn", R.drawable.change_2);
        eventIcons.put("OwnGoal",R.drawable.owngoal);
        eventIcons.put("Goal",R.drawable.goal);
        eventIcons.put("Assist",R.drawable.assist);
        eventIcons.put("Penalty",R.drawable.penalty);
        eventIcons.put("PenaltySaved",R.drawable.penaltysaved);

        homeNameView = rootView.findViewById(R.id.homeName);
        homeLogoView = rootView.findViewById(R.id.homeLogo);
        awayLogoView = rootView.findViewById(R.id.awayLogo);
        awayNameView = rootView.findViewById(R.id.awayName);

        timelineView = rootView.findViewById(R.id.rv_timeline);
        timelineView.setNestedScrollingEnabled(false);
        timelineView.setFocusable(false);
        // The adapter gets the same eventIcons map and the activity stored in onAttach, so
        // onAttach must have run before this.
        adapter = new TimelineAdapter(activity,eventIcons);
        timelineView.setAdapter(adapter);

        statisticsView = rootView.findViewById(R.id.ry_statistics);
        statisticsTitleView = rootView.findViewById(R.id.title_statistics);
        statisticsView.setNestedScrollingEnabled(false);
        statisticsView.setFocusable(false);

        refreshLayout = rootView.findViewById(R.id.srl_refresh_timeline);
        Context context = getContext();
        // Without a context the custom header is skipped and the layout keeps the header it
        // already has.
        if (context != null) {
            NewsHeader newsHeader = new NewsHeader(context);
            newsHeader.setLoadingText(context.getString(R.string.loading_more));
            refreshLayout.setRefreshHeader(newsHeader);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down reruns the whole load, both the timeline and the statistics
                // request.
                loadData();
            }
        });

        bottomView = rootView.findViewById(R.id.cl_bottom_img);
    }

    /** The timeline and statistics page of one match (fragment_league_timeline). */
    public static TimelineFragment newInstance(String matchId) {
        // onCreate throws unless the "matchId" argument put here is non-empty, so a fragment
        // created any other way fails.
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts the requests of the current load that have not yet finished; loadData sets it to 2.
     */
    public AtomicInteger pendingRequests = new AtomicInteger();

    @Override
    public void loadData() {
        // The view report is sent only on the first load; refreshes and retries skip it because
        // reported stays true.
        if (!reported) {
            reported = true;
            Report.Builder builder = new Report.Builder();
            builder.itemId = matchId;
            builder.channelId = "timeline";
            builder.action = "03";
            builder.refer = "match_detail";
            builder.sourceType = "3";
            Analytics.reportOrQueue(builder.build());
        }

        // one for the timeline request, one for the statistics request
        pendingRequests.set(2);
        // Old rows are dropped before either new response arrives.
        timelineBeans.clear();
        // Cancels the timeline call of the previous load, if one was started, before it is
        // replaced.
        if (null != timelineCall) {
            timelineCall.cancel();
        }
        timelineCall = apiService.getTimeline(matchId);
        timelineCall.enqueue(new TimelineCallback(this));
        ServiceFactory.create(FootballApiService.class).statistics(matchId)
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(response -> {
                    // Any business code other than 10000 is turned into an error, so the
                    // statistics observer gets onError instead of the response.
                    if(response.bizCode != 10000){
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new TimelineStatisticsObserver(this));
    }

    public static void onDataLoadFinished(TimelineFragment fragment) {
        // Each call counts one finished request, and only the call that takes the count from 1 to
        // 0 switches the state view. A further call before the next loadData leaves a negative
        // count and shows nothing.
        if (fragment.pendingRequests.decrementAndGet() != 0) {
            return;
        }
        fragment.stateManager.stateLayout.show(EmptyStateNoAction.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so attaching to a context that is not an Activity
        // throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("matchId"))) {
            throw new IllegalStateException("TimelineFragment need to be create by TimelineFragment#newInstance, and then connected with Activity");
        }
        matchId = getArguments().getString("matchId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_league_timeline, container, false);
        final StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.states.add(new LoadingStateLayout());
        builder.states.add(new EmptyStateNoAction(R.drawable.football, R.string.timeline_match_no_timeline_yet,0));
        builder.states.add(new EmptyStateDefault(R.drawable.football, 0, R.string.retry));
        // The page opens in the loading state until a request outcome switches it.
        builder.defaultState = LoadingStateLayout.class;
        stateManager = builder.build().register(root, new OnRetryListener() {
            @Override
            public void onRetry(View view) {
                // Retry first shows the loading state, then reruns both requests.
                stateManager.stateLayout.show(LoadingStateLayout.class);
                loadData();
            }
        });
        // The state layout built by register is returned as the fragment's view, not root itself.
        return stateManager.stateLayout;
    }

    public static ArrayList filterEvents(TimelineFragment self,List<Timeline.Events> list) {
        ArrayList<Timeline.Events> events = new ArrayList<>();
        // A null or empty input gives a new empty list, never null.
        if(list == null) return events;
        if(list.size() == 0) return events;
        for(int i = 0 ; i < list.size(); i ++){
            Timeline.Events event = list.get(i);
            if(self.eventIcons.containsKey(event.getEventDesc())){
                events.add(event);
            }
        }
        // Kept events come out in reverse order: for example [Goal, Corner, Yellow], with no
        // Corner key, becomes [Yellow, Goal].
        Collections.reverse(events);
        return events;
    }

    // Joins each pair of substitution events (PlayerIn/PlayerOut) into one event.
    public static ArrayList mergePlayerEvents(TimelineFragment fragment,List<Timeline.Events> list) {
        // Holds the person of the first event of an open pair, followed by "000".
        StringBuilder preLen = new StringBuilder();

        boolean lastIsFirst;

        ArrayList<Timeline.Events> result = new ArrayList<>();

        if(list == null) return result;
        if(list.size() == 0) return result;
        lastIsFirst = true;
        for(int i = 0 ; i < list.size(); i ++){
            Timeline.Events events = list.get(i);
            // Pairs are formed by order alone: the first and second substitution events form a
            // pair, the third and fourth the next, and so on, while other events pass through
            // unchanged in between.
            if(events.getEventDesc().equals("PlayerIn") || events.getEventDesc().equals("PlayerOut")){
                if(lastIsFirst){
                    preLen.append(events.getPerson()).append("000");
                    lastIsFirst = false;
                }else{
                    // The second event of the pair is kept and changed in place, and the first is
                    // dropped. For example, PlayerOut with person A followed by PlayerIn with
                    // person B gives one event with person "A000B" that keeps the PlayerIn
                    // description.
                    events.setPerson(preLen.append(events.getPerson()).toString());
                    result.add(events);
                    //重置
                    preLen = new StringBuilder();
                    lastIsFirst = true;
                }
            }else{
                result.add(events);
            }
        }
        // A last substitution event without a partner is never added, since its pair is never
        // completed.
        return result;
    }

    /**
     * Set by the first loadData and not cleared by the code shown, so the report goes out once per
     * fragment instance.
     */
    public boolean reported;

}
