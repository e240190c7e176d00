/*
 * Shows the user's tribes in one horizontal row, followed by up to two extra cells: a "more" cell
 * with the count of tribes not in the list, and a final "discover" cell. The constructor sets
 * hasMoreTribes once, and both getItemCount and getItemViewType read it, so the row count and the
 * type of each position stay in step. Every cell uses the same layout, so onBindViewHolder clears
 * all views before filling them for type 1 (tribe), 2 (more) or 3 (discover). Clicks are handled
 * by MyViewHolder, which opens the tribe page, the full list or the main screen's tribes channel,
 * and reports tribe and discover clicks to analytics.
 */
package com.fentedex.news.tribe.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.rx.ImageUtils;
import app.analytics.Analytics;
import app.telephony.signal.StringUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.tribe.MyTribesActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class MyTribesHorizontalAdapter extends RecyclerView.Adapter {
    public MyTribesInfo tribesInfo;
    public boolean hasMoreTribes;

    public MyTribesHorizontalAdapter(MyTribesInfo tribesInfo) {
        this.tribesInfo = tribesInfo;
        // The constructor reads fields of tribesInfo, so the argument must be non-null. The flag
        // is computed only here, so assigning the public tribesInfo field later does not update
        // it. Example: totalTribes 12 and getSize() 8 gives 12 - 8 = 4 > 0, so the flag is true.
        hasMoreTribes = tribesInfo.totalTribes - tribesInfo.getSize() > 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty tribe list gives zero rows, so neither the more cell nor the discover
        // cell appears.
        if (tribesInfo == null || tribesInfo.tribes == null || tribesInfo.tribes.size() == 0) {
            return 0;
        } else {
            if (hasMoreTribes) {
                // Example with 5 tribes: when hasMoreTribes is true there are 7 rows (positions
                // 0-4 tribes, 5 more, 6 discover); when it is false there are 6 rows (0-4 tribes,
                // 5 discover).
                return tribesInfo.tribes.size() + 2;
            } else {
                return tribesInfo.tribes.size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types are counted from the end. With 7 rows and hasMoreTribes, position 5 is type 2 and
        // position 6 is type 3. The last position is always type 3, and every earlier position is
        // type 1.
        if (hasMoreTribes && position == getItemCount() - 2) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 3;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three types inflate the same layout and viewType is not used, which is why binding
        // has to reset every child view.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tribes_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        MyTribesInfo myTribesInfo = tribesInfo;
        int viewType = getItemViewType(position);
        // Holders are recycled across types, so every view goes back to its default here. Without
        // this, a holder that showed a tribe could keep its name or badge when reused for the more
        // or discover cell.
        viewHolder.tribePic.setImageResource(R.drawable.ic_follow_default);
        viewHolder.tribeLogo.setVisibility(View.GONE);
        viewHolder.tribeIcon.setVisibility(View.GONE);
        viewHolder.newPostView.setVisibility(View.GONE);
        viewHolder.maskView.setVisibility(View.GONE);
        viewHolder.nameView.setText("");
        viewHolder.moreNumView.setText("");
        viewHolder.tipView.setText("");

        // This guard uses getSize() while getItemCount uses tribes.size(). Each type binds nothing
        // when the info is empty.
        if (myTribesInfo == null || myTribesInfo.tribes == null || myTribesInfo.getSize() == 0) {
            return;
        }
        switch (viewType) {
            case 1:
                List<TribeInfo> list = myTribesInfo.tribes;
                // The position is checked against the tribe list before get, so a position outside
                // the list leaves the cleared cell.
                if (position >= 0 && position < list.size()) {
                    TribeInfo tribeInfo = list.get(position);
                    // With an empty logo the default drawable set above stays in place.
                    if (!TextUtils.isEmpty(tribeInfo.logo)) {
                        ImageUtils.loadWithPlaceholder(viewHolder.itemView.getContext(),
                                tribeInfo.logo,
                                viewHolder.tribePic,
                                R.drawable.ic_follow_default,
                                R.drawable.ic_follow_default);
                    }
                    viewHolder.nameView.setText(tribeInfo.name);
                    viewHolder.tribeIcon.setVisibility(View.VISIBLE);
                    if (tribeInfo.getNewPost() > 0) {
                        int newPosts = tribeInfo.getNewPost();
                        // The badge shows at most two characters: 3 gives "3", while 12 gives
                        // "9+".
                        viewHolder.newPostView.setText(newPosts < 10 ? String.valueOf(newPosts) : "9+");
                        viewHolder.newPostView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.newPostView.setVisibility(View.GONE);
                    }
                    viewHolder.itemView.setOnClickListener(v -> viewHolder.onTribeClick(tribeInfo, v));
                }
                break;
            case 2:
                // The count is recomputed from the current info instead of reading hasMoreTribes.
                // Example: total 12 and size 8 gives "+4", with the number formatted by
                // StringUtils.formatCount.
                int totalMoreTribes = myTribesInfo.totalTribes - myTribesInfo.getSize();
                if (totalMoreTribes > 0) {
                    viewHolder.maskView.setVisibility(View.VISIBLE);
                    viewHolder.moreNumView.setText(String.format("+%s", StringUtils.formatCount(totalMoreTribes)));
                    viewHolder.itemView.setOnClickListener(v -> viewHolder.onMoreClick(v));
                }
                break;
            case 3:
                // The discover cell swaps the placeholder for a shape, shows the logo overlay and
                // sets its label from a string resource.
                viewHolder.tribePic.setImageResource(R.drawable.shape_discover_tribes);
                viewHolder.tribeLogo.setVisibility(View.VISIBLE);
                viewHolder.tipView.setText(R.string.discover_tribes);
                viewHolder.itemView.setOnClickListener(v -> viewHolder.onDiscoverClick(position, v));
                break;
        }
    }

    /**
     * Holds the child views of my_tribes_item and the click handling for the tribe, more and
     * discover cells.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView tribePic;
        public AppCompatImageView tribeLogo;
        public AppCompatImageView tribeIcon;
        public TextView newPostView;
        public View maskView;
        public TextView nameView;
        public TextView moreNumView;
        public TextView tipView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tribePic = itemView.findViewById(R.id.iv_pic);
            tribeLogo = itemView.findViewById(R.id.iv_logo);
            tribeIcon = itemView.findViewById(R.id.iv_tribe_icon);
            newPostView = itemView.findViewById(R.id.tv_new);
            maskView = itemView.findViewById(R.id.view_mask);
            nameView = itemView.findViewById(R.id.tv_name);
            moreNumView = itemView.findViewById(R.id.tv_more_num);
            tipView = itemView.findViewById(R.id.tv_tip);
        }

        /**
         * Opens the tribe page, then copies posts into lastPost and hides the badge right away
         * instead of waiting for a rebind. It then queues an open_tribe_page report with refer
         * feed_my_tribes.
         */
        public void onTribeClick(TribeInfo tribeInfo, View view) {
            TribeHomePageActivity.launch(itemView.getContext(), tribeInfo.id);
            tribeInfo.lastPost = tribeInfo.posts;
            newPostView.setVisibility(View.GONE);

            // Report
            Report.Builder builder = new Report.Builder();
            builder.itemId = tribeInfo.id;
            builder.sourceType = "11";
            builder.action = "open_tribe_page";
            builder.refer = "feed_my_tribes";
            Analytics.reportOrQueue(builder.build());
        }

        public void onMoreClick(View view) {
            // Opens the full tribe list for the signed-in account's userId.
            MyTribesActivity.launch(itemView.getContext(), AccountHelper.getInstance().userId);
        }

        public void onDiscoverClick(int position, View view) {
            // Opens MainActivity with extras that select navigation item 1 and the "tribes"
            // channel. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
            // MainActivity in the task. The report's actionParam is the 1-based position: position
            // 6 is sent as "7".
            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemView.getContext().startActivity(intent);

            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.actionParam = String.valueOf(position + 1);
            builder.refer = "discover_tribes";
            Analytics.reportOrQueue(builder.build());
        }
    }
}
