/*
 * Binds nothing: initView, bindPayload and bindContent are all empty. The row shows only its
 * inflated layout and never reacts to data or payloads. It is typed on FeedItem, so any feed item
 * can be routed to it.
 */
package com.fentedex.news.adapter.holder;

import app.feed.FeedItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;

import java.util.List;

public class EmptyViewHolder extends BaseViewHolder<FeedItem> {


    public EmptyViewHolder(
            @NonNull final FragmentActivity activity,
            @NonNull final Fragment fragment,
            @NonNull final View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {

    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {

    }
}
