/*
 * Lists a tribe's ranked members. launch() puts the tribe id and name into the intent and refuses
 * an empty id. onCreate titles the screen with the name, binds a TribeRankingAdapter to ranks and
 * subscribes to TribeHomePageModel.getTribeFameInfo. A successful answer refills ranks in place
 * and notifies the adapter. The subscription lives in disposables, which onDestroy disposes, so no
 * answer is handled after the screen is gone.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.tribe.adapter.TribeRankingAdapter;
import com.fentedex.news.tribe.data.TribeRankInfo;
import com.fentedex.news.tribe.model.TribeHomePageModel;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A tribe's fame hall: its members ranked by likes and posts, best first. A failed load leaves
 * the list empty.
 */
public class TribeFameHallActivity extends AppCompatActivity {

    public static final String KEY_TRIBE_ID = "tribe_id";
    public static final String KEY_TRIBE_NAME = "tribe_name";

    /**
     * An empty id opens nothing; a non-activity context needs a new task.
     */
    public static void launch(Context context, String tribeId, String tribeName) {
        // isEmpty covers both a null id and an empty one.
        if (TextUtils.isEmpty(tribeId)) {
            return;
        }
        Intent intent = new Intent(context, TribeFameHallActivity.class);
        intent.putExtra(KEY_TRIBE_ID, tribeId);
        intent.putExtra(KEY_TRIBE_NAME, tribeName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The adapter reads this list, so it is changed in place and never reassigned.
     */
    public final List<TribeRankInfo> ranks = new ArrayList<>();
    public TribeRankingAdapter adapter;
    /**
     * Holds the fame-hall request so that onDestroy can cancel it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_fame_hall);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String tribeName = getIntent().getStringExtra(KEY_TRIBE_NAME);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.tribe_fame_hall_title, tribeName == null ? "" : tribeName));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TribeRankingAdapter(ranks);
        recyclerView.setAdapter(adapter);
        // The model already delivers on the main thread, so the callback can change ranks and the
        // adapter directly.
        disposables.add(new TribeHomePageModel().getTribeFameInfo(getIntent().getStringExtra(KEY_TRIBE_ID))
                .subscribe(response -> {
                    // Only bizCode 10000 with a rankList replaces the rows. The empty error
                    // handler below leaves any failure showing what was there.
                    if (response.bizCode == 10000 && response.data != null && response.data.rankList != null) {
                        ranks.clear();
                        ranks.addAll(response.data.rankList);
                        adapter.notifyDataSetChanged();
                    }
                }, error -> { }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops the pending request, so the subscriber never touches a destroyed
        // activity.
        disposables.dispose();
    }
}
