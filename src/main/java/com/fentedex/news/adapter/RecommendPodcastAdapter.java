/*
 * Shows each PodcastData from the caller's list as a row with its name. A tap starts
 * PodcastDetailActivity for that podcast's id, using the context given at construction rather than
 * the row's own context.
 */
package com.fentedex.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * The podcasts recommended on a podcast's page; a tap opens that podcast. The list is the caller's
 * own, changed in place and followed by a notify.
 */
public class RecommendPodcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<PodcastData> items;
    public final Context context;

    public RecommendPodcastAdapter(List<PodcastData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_podcast, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
        // name view is looked up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PodcastData podcast = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_podcast_name)).setText(podcast.getName());
        // The lambda captures the podcast bound now. A recycled row gets a new listener on its
        // next bind, so a tap opens the podcast the row currently shows.
        holder.itemView.setOnClickListener(v -> PodcastDetailActivity.start(context, podcast.getId()));
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so items must be non-null or this throws.
        return items.size();
    }
}
