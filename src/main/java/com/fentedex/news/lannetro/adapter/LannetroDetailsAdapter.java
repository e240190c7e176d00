/*
 * Adapter for the video pager that also runs playback. Every holder it creates is kept in holders,
 * so refresh, pauseAll and release reach all players, not just the bound ones; current remembers
 * the holder last started. The activity calls refresh when a scroll rests and on resume, pauseAll
 * on pause and release on destroy, and refresh reads the activity's recyclerView, so that field
 * must already be set.
 */
package com.fentedex.news.lannetro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lannetro.detail.LannetroBaseViewHolder;
import app.lannetro.detail.LannetroDetailHolder;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the Lannetro pager, one video each. refresh() plays the page in view and pauses the rest.
 */
public class LannetroDetailsAdapter extends RecyclerView.Adapter<LannetroBaseViewHolder> {
    public final LannetroDetailsActivity activity;
    public final List<ListVideo> videos;
    /**
     * Every holder ever created, off-screen ones included; emptied only by release().
     */
    public final List<LannetroDetailHolder> holders = new ArrayList<>();
    /**
     * Holder last started by refresh(); a change of page replaces it and stamps a new startTimeMs.
     */
    public LannetroDetailHolder current;

    public LannetroDetailsAdapter(LannetroDetailsActivity activity, List<ListVideo> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @NonNull
    @Override
    public LannetroBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_lannetro_details, parent, false);
        LannetroDetailHolder holder = new LannetroDetailHolder(activity, view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LannetroBaseViewHolder holder, int position) {
        holder.bind(videos, position);
    }

    @Override
    public void onBindViewHolder(@NonNull LannetroBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise only what the payloads name is
        // rebound.
        if (payloads.isEmpty()) {
            holder.bind(videos, position);
        } else {
            holder.bindWithPayloads(videos, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /** Resumes the page in view, unless the user paused it, and pauses every other page. */
    public void refresh() {
        RecyclerView.LayoutManager layoutManager = activity.recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // At rest the snap helper leaves one page completely visible; mid-scroll this can be
        // NO_POSITION, and then every page is paused and none resumed.
        int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        RecyclerView.ViewHolder inView = position == RecyclerView.NO_POSITION ? null
                : activity.recyclerView.findViewHolderForAdapterPosition(position);
        for (LannetroDetailHolder holder : holders) {
            // A holder whose playerController is null has nothing to pause and is skipped.
            if (holder != inView && holder.playerController != null) {
                holder.playerController.pause();
            }
        }
        if (inView instanceof LannetroDetailHolder) {
            LannetroDetailHolder holder = (LannetroDetailHolder) inView;
            // A newly shown page resumes at once; the same page resumes only while pauseIcon is
            // GONE, so a video the user paused stays paused after a scroll or onResume.
            if (holder != current) {
                current = holder;
                // Set only on a change of page, so coming back to the current page keeps its
                // earlier start time.
                holder.startTimeMs = System.currentTimeMillis();
                holder.resume();
            } else if (holder.pauseIcon.getVisibility() == View.GONE) {
                holder.resume();
            }
        }
    }

    /** Pauses every page, keeping the state the user left it in. */
    public void pauseAll() {
        for (LannetroDetailHolder holder : holders) {
            if (holder.playerController != null) {
                holder.playerController.pause();
            }
        }
    }

    /** Reports the progress of the page in view and releases every player. */
    public void release() {
        // Only the current page reports progress; the others are released without reporting.
        if (current != null) {
            current.reportProgress();
        }
        for (LannetroDetailHolder holder : holders) {
            if (holder.playerController != null) {
                holder.playerController.release();
            }
        }
        // After this, pauseAll and refresh find no holders to act on.
        holders.clear();
    }
}
