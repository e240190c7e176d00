/*
 * Binds a feed row that shows the user's tribes in a nested RecyclerView backed by
 * MyTribesHorizontalAdapter, plus a "more" area that opens the tribes channel of MainActivity.
 * initView looks up both views, and bindContent relies on them. Each full bind builds a new
 * adapter from the holder's data and attaches it to the nested list. Calls that carry payloads do
 * nothing.
 */
package com.fentedex.news.tribe.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.tribe.adapter.MyTribesHorizontalAdapter;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class MyTribesViewHolder extends BaseViewHolder<MyTribesInfo> {
    public ViewGroup moreContainer;
    public RecyclerView recyclerView;
    public MyTribesHorizontalAdapter adapter;

    public MyTribesViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        moreContainer = itemView.findViewById(R.id.more_container);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        // The row is rebound only when payloads is empty. Any other payload leaves the row
        // unchanged.
        if (CollectionUtils.isEmpty(payloads)) {
            bindContent();
        }
    }

    @Override
    public void bindContent() {
        // This uses the same navigation extras and CLEAR_TOP flag as the discover card in
        // TribesForYouAdapter, but sends no analytics report.
        moreContainer.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
        // A new adapter replaces the old one on every full bind, so the nested list always
        // reflects the current data.
        adapter = new MyTribesHorizontalAdapter(data);
        recyclerView.setAdapter(adapter);
    }
}
