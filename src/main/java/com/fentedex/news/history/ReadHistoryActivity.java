/*
 * Shows the reading history list and a Messages entry with an unread dot. onCreate builds the
 * RecyclerView over historyList, then loads up to 500 rows from the history DAO on an io thread
 * and, on the main thread, copies them into that same list the adapter holds before notifying it.
 * loadDisposable is disposed in onDestroy, so a load that finishes late never touches the views.
 * onResume posts an UnreadCountTask bound to the dot view each time the screen comes back,
 * including after MessageActivity closes.
 */
package com.fentedex.news.history;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.push.UnreadCountTask;
import app.rx.HandlerUtils;
import app.ui.custom.CustomTabScrollListener;

import com.fentedex.news.activity.MessageActivity;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListHistory;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The reading history: what was read, watched or listened to, newest first (the store keeps at
 * most 500 entries). An empty history shows the empty text. Its Messages entry opens the pushes
 * received, with a dot while some are unread (the count MainActivity's History badge takes on return).
 */
public class ReadHistoryActivity extends AppCompatActivity {

    public final List<ListHistory> historyList = new ArrayList<>();
    public HistoryAdapter adapter;
    public Disposable loadDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_history_messages).setOnClickListener(v -> MessageActivity.start(this));
        RecyclerView recyclerView = findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given historyList itself; the load below fills that list in place and
        // notifies, so the adapter never needs a new list.
        adapter = new HistoryAdapter(null, this, historyList);
        recyclerView.setAdapter(adapter);
        View emptyView = findViewById(R.id.tv_history_empty);
        // getData(0, 500) runs on an io thread; the subscriber runs on the main thread, where the
        // list, adapter and views may be touched.
        loadDisposable = Observable.fromCallable(() -> DBManager.getInstance(getApplication()).historyDao().getData(0, 500))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Clear then addAll, so a load replaces the rows instead of appending to them.
                    historyList.clear();
                    historyList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Zero rows shows the empty text and any other count hides it; a load error
                    // also shows it and leaves the list as it was.
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }, error -> emptyView.setVisibility(View.VISIBLE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dot view wrapped in the CustomTabScrollListener is handed
        // to a fresh UnreadCountTask each time.
        HandlerUtils.postDaemon(new UnreadCountTask(new CustomTabScrollListener(null, findViewById(R.id.iv_messages_dot))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            // Disposing stops the subscriber from running against the views of a destroyed
            // activity.
            loadDisposable.dispose();
        }
    }
}
