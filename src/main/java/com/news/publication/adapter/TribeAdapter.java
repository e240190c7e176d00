/*
 * Shows TribesBean items as rows with a logo, a name and a shortened member count. Each row is
 * inflated from post_item_search_tribe1 by the holder factory, and TribeViewHolder.bind fills in
 * the views.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.rx.ImageUtils;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import com.fentedex.common.data.TribesBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class TribeAdapter extends BaseSimpleAdapter {

    public TribeAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Object item, int type) {
        TribesBean tribesBean = (TribesBean) item;
    }

    @Override
    public BaseViewHolder<TribesBean> createItemViewHolder(ViewGroup p, int v) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the RecyclerView.
        return new TribeViewHolder(LayoutInflater.from(p.getContext())
                .inflate(LayoutIds.post_item_search_tribe1, p, false));
    }

    public static class TribeViewHolder extends BaseViewHolder{

        public ImageView logoView;
        public TextView nameView;
        public TextView membersView;

        public TribeViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.tribe_name);
            membersView = itemView.findViewById(ViewIds.members);
        }

        @Override
        public void bind(Object item) {
            TribesBean tribesBean = (TribesBean) item;
            ImageUtils.loadIntoView(logoView, tribesBean.getLogo(), null, DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
            nameView.setText(tribesBean.getName());
            // Worked values: 999 shows "999"; 12345 becomes 12.345, rounds to 12.3 and shows
            // "12.3k". The cutoff sits at 999950 because 999.95 would round to "1000.0k", so
            // 999950 instead becomes 0.99995 and shows "1.0m". Dividing by a power of ten always
            // terminates, so the exact BigDecimal divide cannot throw.
            final int membersNum = tribesBean.getMembers();
            // From 1000 on, the count is shortened to one decimal with a "k" or "m" suffix.
            String numSt = membersNum < 1000 ? String.valueOf(membersNum) :
                    membersNum < 999950 ? String.format(Locale.US, "%.1f", BigDecimal.valueOf(membersNum).divide(BigDecimal.valueOf(1000)).setScale(1, RoundingMode.HALF_UP).floatValue()) + "k" :
                            String.format(Locale.US, "%.1f", BigDecimal.valueOf(membersNum).divide(BigDecimal.valueOf(1000000)).setScale(1, RoundingMode.HALF_UP).floatValue()) + "m";
            // The shortened count is passed as the format argument of the post_num_members string.
            membersView.setText(membersView.getResources().getString(StringIds.post_num_members, numSt));
        }
    }
}
