/*
 * Shows the mid-feed refresh row: a text with a refresh icon at its end side. A tap anywhere on
 * the row asks the holder's dataProvider to run midRefresh.
 */
package com.fentedex.news.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;
import app.feed.item.SpacerData;

import com.transsnet.news.more.gh.R;

import java.util.List;

public class MidRefreshViewHolder extends BaseViewHolder<SpacerData> {

    public TextView refreshText;

    public MidRefreshViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View itemView) {
        refreshText = itemView.findViewById(R.id.mid_refresh_text);
        itemView.setOnClickListener(v -> {
            dataProvider.midRefresh();
        });
    }

    @Override
    public void bindContent() {
        Drawable refresh = AppCompatResources.getDrawable(activity, R.drawable.ic_refresh);
        // Relative placement puts the icon after the text in both left-to-right and right-to-left
        // layouts.
        refreshText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, refresh, null);
    }

    /**
     * Payload-only updates leave this row as it is.
     */
    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List payloads) {

    }

}
