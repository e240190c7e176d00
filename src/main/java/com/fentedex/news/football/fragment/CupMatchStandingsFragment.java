/*
 * Shows a cup competition's standings from a CupBean supplied at creation, without any network
 * call. Playoff matches and group tables are flattened into one list of StandingsBeanWrapper rows
 * and drawn with two levels of sticky headers. newInstance stores the bean in the arguments,
 * onCreate reads it back, onCreateView wraps the layout in a state view, and loadData either shows
 * the empty page or builds the rows and adapters. A retry from an error state reruns loadData on
 * the same bean.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.football.list.H2HSubGroupAdapter;
import app.football.list.StandingsGroupAdapter;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.helper.AppUtils;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.decoration.group.FirstPowerfulStickyDecoration;
import com.fentedex.common.widget.decoration.group.SubPowerfulStickyDecoration;
import com.fentedex.news.football.adapter.CupStandingsAdapter;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.StandingsBeanWrapper;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组赛排名
 */
public class CupMatchStandingsFragment extends LazyBaseFragment {
    public RecyclerView recyclerView;
    /**
     * Restored in onCreate from the "CupBean" parcelable argument. When it is null, loadData does
     * nothing.
     */
    public FootballStandings.CupBean cupBean;
    public StateManager statusController;
    public NewsHeader header;
    public SmartRefreshLayout refreshLayout;

    /**
     * The data travels in the argument Bundle rather than a constructor, because arguments survive
     * fragment recreation and onCreate can read the bean back from them.
     */
    public static CupMatchStandingsFragment newInstance(String followId, FootballStandings.CupBean cupBean) {
        Bundle args = new Bundle();
        args.putString("followId", followId);
        args.putParcelable("CupBean", cupBean);
        CupMatchStandingsFragment fragment = new CupMatchStandingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.ry_standing);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.smartRefreshLayout);
        header = (NewsHeader) v.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        // Pull-to-refresh is turned off because the standings come only from the arguments, so
        // there is nothing to fetch.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("followId");
            cupBean = getArguments().getParcelable("CupBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cup_match_standing,container,false);
        initView(view);
        StateView.MultiTypeBuilder multiTypeBuilder = new StateView.MultiTypeBuilder();
        multiTypeBuilder.holders.add(new LoadingHolder());
        multiTypeBuilder.holders.add(new NetErrorState());
        EmptyStateNoAction emptyViewHolder = new EmptyStateNoAction(R.drawable.football, R.string.no_recent_standings, 0);
        multiTypeBuilder.holders.add(emptyViewHolder);
        multiTypeBuilder.holders.add(new OopsState(R.drawable.football));
        multiTypeBuilder.defaultState = LoadingHolder.class;
        // The retry lambda reads statusController only when a retry happens, and by then the field
        // has been assigned from this same call.
        statusController = multiTypeBuilder.build().wrap(view, retryView -> {
            statusController.stateLayout.showState(LoadingHolder.class);
            loadData();
        });
        // The fragment's root is the wrapping state layout, not the inflated view. showState and
        // showContent act on this layout.
        return statusController.stateLayout;
    }

    @Override
    public void loadData() {
        // With no bean, the default loading state stays on screen.
        if (cupBean == null) {
            return;
        }
        // If both the group list and the playoff list are missing or empty, the empty page shows.
        if ((cupBean.getGroup() == null || cupBean.getGroup().isEmpty()) && (cupBean.getPlayoff() == null || cupBean.getPlayoff().isEmpty())) {
            statusController.stateLayout.showState(EmptyStateNoAction.class);
            return;
        }
        statusController.showContent();
        FootballStandings.CupBean list = cupBean;
        ArrayList<StandingsBeanWrapper> wrapperList = new ArrayList<>();
        // Playoff rows come first. Each match that has a start time becomes a type 0 row under the
        // playoff header, sub-grouped by its formatted date; matches with a null start time are
        // left out. startTime must be numeric text, because Long.parseLong throws on anything
        // else.
        List<Match> playoffs = list.getPlayoff();
        for (int i = 0; playoffs != null && i < playoffs.size(); i++) {
            Match bean = playoffs.get(i);
            String startTime = bean.getStartTime();
            if (startTime != null) {
                bean.setStartTimestr(StringUtils.formatDateTime(Long.parseLong(startTime), false));
                StandingsBeanWrapper beanWrapper = new StandingsBeanWrapper();
                beanWrapper.data = bean;
                beanWrapper.group = getString(R.string.playoff_stage);
                beanWrapper.subGropup = TimeUtils.formatDate(Long.parseLong(startTime));
                beanWrapper.type = 0;
                wrapperList.add(beanWrapper);
            }
        }
        // Each group adds one type 2 header row for its name, followed by one type 1 row per team,
        // all under the group-stage header. A group of three teams therefore yields four rows.
        // getTeams must not return null, since its size is read without a check.
        List<FootballStandings.CupBean.GroupBean> group = list.getGroup();
        for (int i = 0; group != null && i < group.size(); i++) {
            FootballStandings.CupBean.GroupBean bean = group.get(i);
            String groupName = bean.getGroupName();
            List<FootballStandings.CupBean.GroupBean.TeamsBean> teams = bean.getTeams();
            StandingsBeanWrapper beanWrapper = new StandingsBeanWrapper();
            beanWrapper.group = getString(R.string.group_stage);
            beanWrapper.subGropup = groupName;
            beanWrapper.type = 2;
            wrapperList.add(beanWrapper);
            for (int j = 0; j < teams.size(); j++) {
                FootballStandings.CupBean.GroupBean.TeamsBean teamsBean = teams.get(j);
                beanWrapper = new StandingsBeanWrapper();
                beanWrapper.data = teamsBean;
                beanWrapper.group = getString(R.string.group_stage);
                beanWrapper.subGropup = groupName;
                beanWrapper.type = 1;
                wrapperList.add(beanWrapper);
            }
        }
        // If the fragment has no context, the rows are built but no new adapter is set.
        Context context = getContext();
        if (context == null) {
            return;
        }
        StandingsGroupAdapter groupAdapter = new StandingsGroupAdapter(this, wrapperList, context);
        // First-level sticky header for the stage name: 40dp tall with a 24dp offset.
        FirstPowerfulStickyDecoration firstPowerfulStickyDecoration = new FirstPowerfulStickyDecoration(groupAdapter, null);
        firstPowerfulStickyDecoration.groupHeight = AppUtils.dpToPxForContext(context, 40);
        firstPowerfulStickyDecoration.headerOffset = AppUtils.dpToPxForContext(context, 24);

        H2HSubGroupAdapter subGroupAdapter = new H2HSubGroupAdapter(this, wrapperList, context);
        // Second-level sticky header for the date or group name: 24dp tall with a 40dp top offset
        // so it sits below the first-level header, plus 1dp pale-grey dividers.
        SubPowerfulStickyDecoration subPowerfulStickyDecoration = new SubPowerfulStickyDecoration(subGroupAdapter, null);
        int color = getResources().getColor(R.color.pale_grey);
        subPowerfulStickyDecoration.dividePaint.setColor(color);
        subPowerfulStickyDecoration.divideHeight = AppUtils.dpToPxForContext(context, 1);
        subPowerfulStickyDecoration.topOffset = AppUtils.dpToPxForContext(context, 40);
        subPowerfulStickyDecoration.groupHeight = AppUtils.dpToPxForContext(context, 24);

        CupStandingsAdapter adapter = new CupStandingsAdapter(wrapperList);
        // The decorations are added only once; without this check, a retry that reruns loadData
        // would stack a second pair on the list. RecyclerView draws decorations in the order they
        // were added, so the first-level header, added second, paints over the sub headers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(subPowerfulStickyDecoration);
            recyclerView.addItemDecoration(firstPowerfulStickyDecoration);
        }
        recyclerView.setAdapter(adapter);
    }
}
