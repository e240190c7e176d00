/*
 * Hosts two presenters on one screen: LorvaZoPresenter loads the live article and reports to the
 * activity, while LorvaZoListPresenter loads the updates and reports to listView, which drives the
 * refresh layout and the state layout. UpdateAdapter reads the list presenter's dataList directly,
 * and the presenter is handed the adapter. A pull-down, a state view's retry and the first start
 * all call load, which reloads the article and the list together; a pull-up pages only the list.
 * The presenters are attached in onCreate before the first load, then disposed and detached in
 * onDestroy.
 */
package com.fentedex.news.lorvazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lorvazo.view.LiveArticleView;
import app.lorvazo.view.LiveListView;
import app.telephony.signal.TimeUtils;
import app.ui.base.BaseHolder;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.core.IdleState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;
import com.fentedex.news.lorvazo.presenter.LorvaZoPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

/**
 * Live screen: the live article's title on top and its updates below, newest first, paged as the
 * list is pulled up. The article and the list each keep what they showed when a reload fails.
 */
public class LorvaZoActivity extends AppCompatActivity implements LiveArticleView {

    public static final String KEY_LIVE_ID = "live_id";

    /**
     * An empty id opens nothing; a non-activity context needs a new task.
     */
    public static void launch(Context context, String liveId) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        Intent intent = new Intent(context, LorvaZoActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Read once from the intent in onCreate; every load and loadMore passes it to the presenters.
     */
    public String liveId;
    public TextView titleText;
    public SmartRefreshLayout refreshLayout;
    /**
     * Built in onCreate, and listView's showStateView uses it. The list presenter must not report
     * a state before this exists, which onCreate ensures by calling load last.
     */
    public StateManager<Object> stateManager;
    public final LorvaZoPresenter articlePresenter = new LorvaZoPresenter();
    public final LorvaZoListPresenter listPresenter = new LorvaZoListPresenter();

    /**
     * The list half of the screen; its states cover the update list only.
     */
    public final LiveListView listView = new LiveListView() {
        @Override
        public void showContent() {
            // Content only ends the refresh spinner. The load-more state is left to
            // showAppendedItems and showNoMoreData.
            refreshLayout.finishRefresh(true);
        }

        @Override
        public void showStateView(Class<? extends BaseHolder> clz) {
            // Ends both spinners before switching the state layout, so a failed refresh or page
            // never leaves one running.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            stateManager.layout.showState(clz);
        }

        @Override
        public void showAppendedItems() {
            refreshLayout.finishLoadMore(true);
        }

        @Override
        public void showNoMoreData() {
            // Ends load-more and marks the layout as having no more data.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        @Override
        public void showToast(String message) {
            LorvaZoActivity.this.showToast(message);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorvazo);
        liveId = getIntent().getStringExtra(KEY_LIVE_ID);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        titleText = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UpdateAdapter adapter = new UpdateAdapter();
        recyclerView.setAdapter(adapter);

        // Both presenters are attached, and the list presenter gets the adapter, before the first
        // load below.
        articlePresenter.attachModelView(null, this);
        listPresenter.attachModelView(null, listView);
        listPresenter.adapter = adapter;

        StateView.Builder builder = new StateView.Builder();
        builder.holders.add(new LoadingHolder());
        builder.holders.add(new EmptyStateNoAction(R.string.live_no_updates));
        builder.holders.add(new OopsState());
        builder.holders.add(new NetErrorState());
        // Loading is the default state, so the list area shows a loader until the first answer
        // arrives.
        builder.defaultHolder = LoadingHolder.class;
        // A state view's retry shows loading again and reloads both the article and the list.
        stateManager = builder.build().register(refreshLayout, v -> {
            stateManager.showLoading();
            load();
        });
        refreshLayout.setOnRefreshListener(layout -> load());
        // A pull-up pages only the update list; the article is not reloaded.
        refreshLayout.setOnLoadMoreListener(layout -> listPresenter.loadMore(liveId));
        load();
    }

    public void load() {
        articlePresenter.loadArticle(liveId);
        listPresenter.refresh(liveId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the presenters' pending work before detaching their views.
        articlePresenter.dispose();
        listPresenter.dispose();
        articlePresenter.onDettach();
        listPresenter.onDettach();
    }

    @Override
    public void showArticle(ListArticle article) {
        titleText.setText(article.title);
    }

    /**
     * The article's states only show in its title; the list keeps its own.
     */
    @Override
    public void showStateView(Class<? extends BaseHolder> clz) {
        // Ignores the idle state, and any state once an article is held, so a failed reload keeps
        // the title already shown.
        if (clz == IdleState.class || articlePresenter.article != null) {
            return;
        }
        // An empty state shows the not-found text; any other non-idle state shows the load-failed
        // text in the title.
        titleText.setText(clz == EmptyStateNoAction.class ? R.string.live_not_found : R.string.live_load_failed);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One row per update: its text and when it was posted.
     */
    public class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_update, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Rows come straight from the list presenter's dataList, so that list may only change
            // alongside notifications to this adapter.
            ListArticle update = listPresenter.dataList.get(position);
            holder.titleText.setText(update.title);
            // The posting time is shown as relative text through TimeUtils.formatTimeAgo.
            holder.timeText.setText(TimeUtils.formatTimeAgo(update.postTime, false, true));
        }

        @Override
        public int getItemCount() {
            return listPresenter.dataList.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView titleText;
            public final TextView timeText;

            public Holder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_title);
                timeText = itemView.findViewById(R.id.publish_time);
            }
        }
    }
}
