/*
 * Binds listening channels into rows of icon and display name, and turns a tap on a row into an
 * intent that opens PodCastCategoryActivity for that channel. Each bind and the item count read
 * dataList, which callers fill from outside.
 */
package com.fentedex.news.listening;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.player.model.ListeningChannel;
import app.rx.ImageUtils;

import com.fentedex.news.listening.activity.PodCastCategoryActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening channels of the listen feed's channel row: icon and name each; a tap opens the
 * channel's podcast list.
 */
public class ListeningChannelAdapter extends RecyclerView.Adapter<ListeningChannelAdapter.ChannelHolder> {
    public final Fragment fragment;
    public final FragmentActivity activity;
    public final String channelId;
    /**
     * The rows shown, in order. Callers change this list directly and must then call a notify
     * method on this adapter, since the adapter itself never reports changes.
     */
    public final List<ListeningChannel> dataList = new ArrayList<>();

    public ListeningChannelAdapter(Fragment fragment, FragmentActivity activity, String channelId) {
        this.fragment = fragment;
        this.activity = activity;
        this.channelId = channelId;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listening_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        ListeningChannel channel = dataList.get(position);
        holder.nameView.setText(channel.displayName);
        // Both drawable arguments name the same default background, so whichever one the loader
        // falls back to, the row shows the same shape.
        ImageUtils.loadWithPlaceholder(activity, channel.iconUrl, holder.iconView,
                R.drawable.shape_listen_author_bg_default, R.drawable.shape_listen_author_bg_default);
        // The listener captures this position's channel, and a rebind replaces it, so a recycled
        // row never opens the channel it showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PodCastCategoryActivity.class);
            // The extras ask the category screen for podcasts: channel_id carries the channel's
            // name field rather than its display name, and channel_name carries the display name.
            intent.putExtra("is_pod_cast", true);
            intent.putExtra("channel_id", channel.name);
            intent.putExtra("channel_name", channel.displayName);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ChannelHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public ChannelHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.listening_channel_icon);
            nameView = itemView.findViewById(R.id.listening_channel_name);
        }
    }
}
