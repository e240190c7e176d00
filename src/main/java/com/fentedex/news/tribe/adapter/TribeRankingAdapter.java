/*
 * Shows a ranking of TribeRankInfo users, each row with a rank number, avatar, like and post
 * counts, and a follow button. Each ViewHolder stores the entry it was last bound to. That stored
 * entry is the data the follow button acts on, and it is also checked when an asynchronous follow
 * callback returns, so the button only changes if the holder still shows that entry. Tapping a row
 * opens the user's follow page, and tapping the button toggles the follow through FollowManager.
 */
package com.fentedex.news.tribe.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.rx.ImageUtils;
import app.follow.FollowManager;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.tribe.data.TribeRankInfo;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TribeRankingAdapter extends RecyclerView.Adapter {
    public List<TribeRankInfo> rankList;

    public TribeRankingAdapter(List<TribeRankInfo> rankList) {
        this.rankList = rankList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return rankList != null ? rankList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fame_hall_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        List<TribeRankInfo> list = rankList;
        if (list == null) {
            return;
        }
        // Entries are used without a null check, so each entry in rankList must be non-null.
        TribeRankInfo rankInfo = list.get(position);
        // The entry is stored first so that onFollow and its callbacks compare against the entry
        // this holder now shows.
        viewHolder.rankInfo = rankInfo;
        viewHolder.rankView.setText("");
        viewHolder.nameView.setText("");
        viewHolder.infoView.setText("");
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);

        // A throwaway ArticleSource carries the VIP flag, role and decoration to
        // HeaderImageView.setPublisher.
        ArticleSource author = new ArticleSource();
        author.isVip = rankInfo.isVip;
        author.role = rankInfo.role;
        author.decoration = rankInfo.decoration;
        viewHolder.logoView.setPublisher(author);
        // The follow button starts INVISIBLE, which keeps its space in the layout. It is made
        // visible only for other users, so the signed-in user's own row has no button.
        viewHolder.followButton.setVisibility(View.INVISIBLE);
        viewHolder.rankView.setText(String.valueOf(rankInfo.rank));
        viewHolder.nameView.setText(NewsUtils.pickNonEmpty(rankInfo.nickname, rankInfo.id));
        // Both counts go through StringUtils.formatCount before being placed into the
        // x_likes_x_posts string.
        viewHolder.infoView.setText(BaseApplication.instance.getString(R.string.x_likes_x_posts,
                StringUtils.formatCount(rankInfo.likes),
                StringUtils.formatCount(rankInfo.posts)));
        if (!TextUtils.isEmpty(rankInfo.logo)) {
            ImageUtils.loadIntoView(viewHolder.logoView, rankInfo.logo, null,
                    R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
        if (!TextUtils.equals(rankInfo.id, AccountHelper.getInstance().userId)) {
            viewHolder.followButton.setFollowed(rankInfo.isFollowed);
            viewHolder.followButton.setVisibility(View.VISIBLE);
            // The holder itself is the listener, and it reads its rankInfo field at click time.
            viewHolder.followButton.setFollowListener(viewHolder);
        }
        // Ranks 1 to 3 get the orange badge with white text. Any other value, including 0 or a
        // negative rank, gets grey with black text. Example: rank 3 is orange and rank 4 is grey.
        if (rankInfo.rank >= 1 && rankInfo.rank <= 3) {
            viewHolder.rankView.setBackgroundResource(R.drawable.ic_rank_orange);
            viewHolder.rankView.setTextColor(Color.WHITE);
        } else {
            viewHolder.rankView.setBackgroundResource(R.drawable.ic_rank_grey);
            viewHolder.rankView.setTextColor(Color.BLACK);
        }
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onRankItemClick(rankInfo, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements FollowButton.FollowListener {
        public TextView rankView;
        public TextView nameView;
        public TextView infoView;
        public HeaderImageView logoView;
        public FollowButton followButton;

        public TribeRankInfo rankInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_name);
            infoView = itemView.findViewById(R.id.tv_info);
            logoView = itemView.findViewById(R.id.iv_logo);
            followButton = itemView.findViewById(R.id.btn_follow);
        }

        /**
         * Builds a minimal FollowLabelData holding only id and followType, and opens the follow
         * page with the source tag "tribe_fame".
         */
        public void onRankItemClick(TribeRankInfo rankInfo, View view) {
            if (rankInfo != null) {
                FollowLabelData data = new FollowLabelData();
                data.id = rankInfo.id;
                data.followType = rankInfo.followType;
                NewsUtils.openFollowPage(itemView.getContext(), data, new String[]{"tribe_fame"});
            }
        }

        @Override
        public void onFollow(FollowButton button) {
            if (rankInfo == null) {
                return;
            }
            // Copies the fields FollowManager needs, using nickname as both name and displayName.
            FollowLabelData data = new FollowLabelData();
            data.id = rankInfo.id;
            data.isFollowed = rankInfo.isFollowed;
            data.name = data.displayName = rankInfo.nickname;
            data.logo = rankInfo.logo;
            data.followType = rankInfo.followType;
            // The clicked entry is captured, so the callback updates that entry even if the holder
            // is rebound to another row before the result arrives.
            final TribeRankInfo info = rankInfo;
            FollowManager.getInstance().toggleFollow(data, new FollowManager.FollowCallback() {
                @Override
                public void onFollowChanged(boolean status) {
                    // The new status is always written to the entry, so a later bind shows it. The
                    // button is updated only if the holder still shows the same entry.
                    info.isFollowed = status;
                    if (rankInfo == info) {
                        button.setFollowed(status);
                    }
                }

                @Override
                public void onError(@Nullable Throwable t) {
                    // On error the button is reset to the entry's stored isFollowed value, which
                    // only onFollowChanged changes.
                    if (rankInfo == info) {
                        button.setFollowed(info.isFollowed);
                    }
                }
            });
        }
    }
}
