/*
 * Shows followed labels as logo-and-name cells and opens the tapped label's author page by its id.
 * The owner fills or replaces followLabelData and notifies the adapter, and every bind reads the
 * current list at the position.
 */
package com.fentedex.news.listening.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The podcasts of a category in a grid: logo and name; a tap opens the podcast's page.
 */
public class PodCastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final boolean isPodCast;
    /**
     * Not final, so an owner may swap in a new list. Binding and counting always read whichever
     * list is current.
     */
    public List<FollowLabelData> followLabelData = new ArrayList<>();

    public PodCastListAdapter(Activity activity, boolean isPodCast) {
        this.activity = activity;
        this.isPodCast = isPodCast;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast_category, parent, false);
        // An anonymous holder is enough because binding looks up the logo and name views on
        // itemView each time instead of caching them.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowLabelData label = followLabelData.get(position);
        ImageView logo = holder.itemView.findViewById(R.id.iv_logo);
        // FollowManager draws the label's logo into the view, with ic_follow_default passed as its
        // default drawable.
        FollowManager.getInstance().bindLogo(logo, label, R.drawable.ic_follow_default);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(label.name);
        holder.itemView.setOnClickListener(v -> PodcastAuthorActivity.start(activity, label.id));
    }

    @Override
    public int getItemCount() {
        return followLabelData.size();
    }
}
