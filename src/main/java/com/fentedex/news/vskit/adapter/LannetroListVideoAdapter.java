/*
 * Binds a list of ListVideo tiles into LannetroListViewHolder views inflated from
 * item_lannetro_list, each holder given the owning fragment. Both bind paths pass holder.bind the
 * whole list and the position; the third argument is true only when the change came with payloads.
 */
package com.fentedex.news.vskit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lannetro.detail.LannetroListViewHolder;

import com.fentedex.news.data.ListVideo;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the Lannetro grid. The list is the presenter's own; an "update" payload rebinds a tile
 * without reporting its exposure again.
 */
public class LannetroListVideoAdapter extends RecyclerView.Adapter<LannetroListViewHolder> {
    public final Fragment fragment;
    public ArrayList<ListVideo> videoList = new ArrayList<>();

    public LannetroListVideoAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public LannetroListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro_list, parent, false);
        return new LannetroListViewHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(@NonNull LannetroListViewHolder holder, int position) {
        // A full bind with no payload, so the flag is false.
        holder.bind(videoList, position, false);
    }

    @Override
    public void onBindViewHolder(@NonNull LannetroListViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload list sets the flag, whatever its objects are; an empty list, which
        // RecyclerView passes for a plain change, binds like the two-argument form.
        holder.bind(videoList, position, !payloads.isEmpty());
    }

    @Override
    public int getItemCount() {
        // videoList is public and not final, so it can be set to null; the count is then 0.
        return videoList == null ? 0 : videoList.size();
    }
}
