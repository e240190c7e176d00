/*
 * Feeds a horizontal row of video tiles plus one trailing tile. getItemCount adds one to the video
 * count, so the last position, equal to videoCount(), is the more tile; with videos null or empty
 * the row holds only that tile. Each bind sets every view the tile uses, because one holder can
 * serve a video tile and later the more tile.
 */
package com.fentedex.news.lannetro.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lannetro.detail.LannetroFeedViewHolder2;
import app.lannetro.detail.LannetroMoreClickListener;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;

import com.fentedex.news.data.ListVideo;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * The horizontal strip of a feed's Lannetro card: one tile per video, then a last "more videos"
 * tile that opens the Lannetro screen. A tap on a video opens the full-screen pager over the
 * strip's videos.
 */
public class LannetroFeedAdapter extends RecyclerView.Adapter<LannetroFeedViewHolder2> {
    public final Fragment fragment;
    public final String channelId;
    public List<ListVideo> videos;

    public LannetroFeedAdapter(Fragment fragment, String channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @NonNull
    @Override
    public LannetroFeedViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro_feed_video, parent, false);
        return new LannetroFeedViewHolder2(channelId, fragment, view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull LannetroFeedViewHolder2 holder, int position) {
        // Example: with 3 videos, positions 0 to 2 are videos and position 3 is the more tile.
        boolean isMore = position == videoCount();
        holder.moreVideosText.setVisibility(isMore ? View.VISIBLE : View.GONE);
        holder.playIcon.setVisibility(isMore ? View.GONE : View.VISIBLE);
        if (isMore) {
            // Texts and image are cleared so a recycled video tile leaves none of its content on
            // the more tile.
            holder.titleText.setText(null);
            holder.playText.setText(null);
            holder.likeText.setText(null);
            holder.coverImage.setImageDrawable(null);
            holder.itemView.setOnClickListener(new LannetroMoreClickListener(holder));
            return;
        }
        ListVideo video = videos.get(position);
        holder.titleText.setText(video.title);
        holder.playText.setText(NewsUtils.formatCount(video.viewNum));
        holder.likeText.setText(NewsUtils.formatCount(video.likeNum));
        // The placeholder goes in first so a recycled tile shows no earlier cover while loading,
        // and it stays when there is no cover URL.
        holder.coverImage.setImageResource(R.drawable.bg_lannetro_video_holder);
        // The gif URL wins when not empty, then the first cover URL; with neither, cover is null
        // and no load starts.
        String cover = !TextUtils.isEmpty(video.gifUrl) ? video.gifUrl
                : video.coverUrls != null && !video.coverUrls.isEmpty() ? video.coverUrls.get(0) : null;
        if (cover != null) {
            ImageUtils.loadWebpWithThumbnail(holder.coverImage.getContext(), cover, null, holder.coverImage,
                    R.drawable.bg_lannetro_video_holder, R.drawable.bg_lannetro_video_holder);
        }
        // The position is read at click time through getAdapterPosition, so it follows later
        // changes to the list; the whole videos list goes along for the pager.
        holder.itemView.setOnClickListener(v -> holder.openVideoDetails(holder.getAdapterPosition(), video, videos, v));
    }

    private int videoCount() {
        // A null list counts as zero videos.
        return videos == null ? 0 : videos.size();
    }

    /** The videos, then the "more videos" tile. */
    @Override
    public int getItemCount() {
        return videoCount() + 1;
    }
}
