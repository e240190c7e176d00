/*
 * Shows the tribes of the user whose id arrives under KEY_USER_ID. launch() builds the intent, and
 * onCreate binds a TribeListAdapter to the tribes list and starts one userTribes request.
 * onTribesLoaded then refills that same list in place when the answer succeeds. The request is
 * kept in loading, and onDestroy disposes it so that an answer cannot reach a finished screen. A
 * failed request or any other bizCode leaves the list as it was, which is empty on the first load.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.adapter.TribeListAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;
import com.transsnet.news.more.gh.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * All tribes a user has joined, listed as on the "my tribes" channel (admin marker, new-post
 * badge). Opened from the profile and from the "more" tile of the my-tribes feed row.
 */
public class MyTribesActivity extends AppCompatActivity {
    public static final String KEY_USER_ID = "KEY_USER_ID";

    /**
     * The adapter is built over this same list object, so answers are copied into it in place
     * rather than assigned.
     */
    public final List<TribeInfo> tribes = new ArrayList<>();
    public TribeListAdapter adapter;
    @Nullable
    public Disposable loading;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, MyTribesActivity.class);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tribes);
        findViewById(R.id.my_tribes_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.my_tribes_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before the request starts, so onTribesLoaded can always notify it.
        adapter = new TribeListAdapter("my_tribes", tribes, true);
        list.setAdapter(adapter);
        // type 1 asks for the joined tribes, as the my_tribes channel does.
        loading = ServiceFactory.create(ApiService.class).userTribes(getIntent().getStringExtra(KEY_USER_ID), 1)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onTribesLoaded, e -> { });
    }

    public void onTribesLoaded(BaseResponse<UserTribeList> response) {
        // Only bizCode 10000 with a non-null list replaces the rows. An empty list clears the
        // screen, and anything else keeps what is shown.
        if (response.bizCode == 10000 && response.data != null && response.data.tribes != null) {
            // Clearing first makes a repeated answer replace the rows instead of appending to
            // them.
            tribes.clear();
            tribes.addAll(response.data.tribes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loading stays null only if onCreate never reached the subscribe.
        if (loading != null) {
            loading.dispose();
        }
    }
}
