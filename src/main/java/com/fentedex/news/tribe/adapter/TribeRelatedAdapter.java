/*
 * Shows tribes as tiles, each with a picture and a name. Tapping a tile opens that tribe's home
 * page. The row count and binding both read the public relatedList field directly.
 */
package com.fentedex.news.tribe.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.ImageUtils;

import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TribeRelatedAdapter extends RecyclerView.Adapter {
    public List<TribeInfo> relatedList;

    public TribeRelatedAdapter(List<TribeInfo> relatedList) {
        this.relatedList = relatedList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return relatedList != null ? relatedList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relate_tribe, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        List<TribeInfo> list = relatedList;
        if (list == null) {
            return;
        }
        // An entry can be null. The check below then leaves the default picture and an empty name.
        TribeInfo tribeInfo = list.get(position);
        // The picture and name are reset before filling because holders are recycled between
        // tribes.
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);
        viewHolder.nameView.setText("");
        if (tribeInfo != null) {
            viewHolder.nameView.setText(tribeInfo.name);
            // The picture is loaded only for a non-empty logo URL. Otherwise the default drawable
            // set above stays.
            if (!TextUtils.isEmpty(tribeInfo.logo)) {
                ImageUtils.loadWithPlaceholder(viewHolder.itemView.getContext(),
                        tribeInfo.logo,
                        viewHolder.logoView,
                        R.drawable.ic_follow_default,
                        R.drawable.ic_follow_default);
            }
        }
        // The listener is attached even for a null entry; onRelatedClick does nothing in that
        // case.
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onRelatedClick(tribeInfo, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView logoView;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_pic);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void onRelatedClick(TribeInfo tribeInfo, View view) {
            // Only non-null entries open a page, using the tribe's id.
            if (tribeInfo != null) {
                TribeHomePageActivity.launch(itemView.getContext(), tribeInfo.id);
            }
        }
    }
}
