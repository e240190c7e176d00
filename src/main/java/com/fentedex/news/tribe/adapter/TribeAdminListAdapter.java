/*
 * Lists FollowLabelData entries, each shown with a logo and a name. Tapping an entry opens its
 * follow page through NewsUtils. The row count and binding both read the public labels field
 * directly.
 */
package com.fentedex.news.tribe.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.ImageUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TribeAdminListAdapter extends RecyclerView.Adapter {

    public List<FollowLabelData> labels;

    public TribeAdminListAdapter(List<FollowLabelData> labels) {
        this.labels = labels;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return labels != null ? labels.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        List<FollowLabelData> list = labels;
        if (list == null) {
            return;
        }
        // An entry can be null. The data check below covers that case and leaves the default name
        // and logo.
        FollowLabelData data = list.get(position);
        viewHolder.nameView.setText("");
        // The holder is reset before filling because holders are recycled. Clearing the decoration
        // stops the previous entry's decoration from showing on this row.
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);
        viewHolder.logoView.setDecoration(null);
        if (data != null) {
            viewHolder.nameView.setText(NewsUtils.pickNonEmpty(data.name, data.id));
            if (!TextUtils.isEmpty(data.logo)) {
                // A decoration is applied only when there is a logo to load. With an empty logo
                // the row keeps the default drawable and has no decoration.
                viewHolder.logoView.setDecoration(data.decoration);
                ImageUtils.loadIntoView(viewHolder.logoView, data.logo, null,
                        R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            }
        }
        // The listener is attached even for a null entry; onLabelClick then does nothing.
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onLabelClick(data, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HeaderImageView logoView;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.iv_logo);
        }

        public void onLabelClick(FollowLabelData data, View view) {
            // Null entries are ignored, so a tap on an empty row opens nothing.
            if (data != null) {
                NewsUtils.openFollowLabel(itemView.getContext(), data);
            }
        }
    }
}
