/*
 * Renders presenter.items as plain TextViews built in code and picks the row kind from each item's
 * runtime class. ExploreTab rows start the tab's target activity, FollowLabelData rows open the
 * follow page, and anything else shows the bold popular-follows header. The constructor stores
 * itself in presenter.adapter, linking the presenter and the adapter both ways.
 */
package com.fentedex.news.explore.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.explore.presenter.ExplorePresenter;
import com.transsnet.news.more.gh.R;

import shared.app.news.explore.ExploreTab;

/**
 * The explore grid, drawn from the presenter's items: an entry opens its explore screen, a label
 * its follow page, and the header names the labels.
 */
public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TAB = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_LABEL = 2;

    public final ExplorePresenter presenter;

    public ExploreAdapter(ExplorePresenter presenter) {
        this.presenter = presenter;
        presenter.adapter = this;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = presenter.items.get(position);
        if (item instanceof ExploreTab) {
            return TYPE_TAB;
        }
        // Any item that is neither class, null included, falls to the header type.
        return item instanceof FollowLabelData ? TYPE_LABEL : TYPE_HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = NewsUtils.intDpToPx(parent.getContext(), 12);
        view.setPadding(padding, padding, padding, padding);
        // Only header rows are start-aligned and bold; tab and label rows share the same centered
        // look.
        view.setGravity(viewType == TYPE_HEADER ? Gravity.START : Gravity.CENTER);
        if (viewType == TYPE_HEADER) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object item = presenter.items.get(position);
        if (item instanceof ExploreTab) {
            ExploreTab tab = (ExploreTab) item;
            view.setText(tab.titleRes);
            // The listener is set again on every bind, since a recycled holder of the same type
            // last showed a different item.
            view.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), tab.target)));
        } else if (item instanceof FollowLabelData) {
            FollowLabelData label = (FollowLabelData) item;
            view.setText(label.name);
            view.setOnClickListener(v -> NewsUtils.openFollowPage(v.getContext(), label));
        } else {
            view.setText(R.string.explore_popular_follows);
            view.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.items.size();
    }
}
