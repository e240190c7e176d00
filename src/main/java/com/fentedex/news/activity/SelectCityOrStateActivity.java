package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.telephony.signal.AreaPrefs;
import app.ui.listener.RegionAdapterListener;
import app.ui.listener.RegionCallback;

import com.fentedex.news.adapter.AreaSelectAdapter;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.data.RegionModel;
import com.google.gson.Gson;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * The local-news area picker, started for result 1001: it lists the country's states (fetched
 * through AreaPrefs), and a tapped city ends it with RESULT_OK and "is_area_changed".
 */
public class SelectCityOrStateActivity extends NewsBaseActivity {
    public final Gson gson = new Gson();
    public List<RegionModel> regions;
    public AreaSelectAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city_or_state);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.area_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaSelectAdapter();
        adapter.listener = new RegionAdapterListener(this);
        list.setAdapter(adapter);
        AreaPrefs.sync(new RegionCallback(this));
    }

    /** A city was chosen; changed tells the feed whether to reload its local news. */
    public void updateArea(boolean changed) {
        Intent data = new Intent();
        data.putExtra("is_area_changed", changed);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        AreaPrefs.setCallback(null);
        super.onDestroy();
    }
}
