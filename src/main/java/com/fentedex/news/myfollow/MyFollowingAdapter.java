/*
 * Binds FollowLabelData rows, each with a logo or avatar, a display name and a follow button. Each
 * row's view tag holds its bound item: clicks read the item from the tag, and async callbacks
 * compare against it so that results for a recycled row are ignored. A button tap needs a
 * signed-in account and reports the action according to the host activity. It then follows at
 * once, or asks for confirmation through ReaderSwitchDialog before unfollowing. A tap elsewhere on
 * the row opens the item's follow page.
 */
package com.fentedex.news.myfollow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.analytics.Analytics;
import app.follow.FollowManager;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class MyFollowingAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list, held by reference, so the caller's changes show after it notifies
     * the adapter.
     */
    public List<FollowLabelData> items;
    /**
     * "Topics" shows a fixed topic logo; any other value binds avatars.
     */
    public String type;
    public Activity activity;

    public MyFollowingAdapter(Activity activity,List<FollowLabelData> items, String type) {
        this.type = type;
        this.activity =activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder follwViewHolder = (FollowViewHolder) holder;
        FollowLabelData label = items.get(position);
        // The tag is set on every bind, so clicks and pending callbacks can tell which item this
        // row shows now.
        follwViewHolder.itemView.setTag(label);

        if ("Topics".equals(type)) {
            follwViewHolder.logo.setImageResource(R.drawable.my_topic_logo);
        } else {
            FollowManager.getInstance().bindHeaderAvatar(follwViewHolder.logo, label);
        }

        // "Audio" items use subscribe wording, and all other types use follow wording. Both texts
        // are set on every bind because holders are reused.
        if (TextUtils.equals("Audio", label.followType)) {
            follwViewHolder.followButton.followedText = BaseApplication.instance.getString(R.string.btn_subscribed);
            follwViewHolder.followButton.unfollowedText = BaseApplication.instance.getString(R.string.btn_subscribe);
        } else {
            follwViewHolder.followButton.followedText = BaseApplication.instance.getString(R.string.following);
            follwViewHolder.followButton.unfollowedText = BaseApplication.instance.getString(R.string.follow);
        }

        // Falls back to a shortened id when the name is null or empty.
        String showName = TextUtils.isEmpty(label.name) ? NewsUtils.shortenId(label.id) : label.name;
        follwViewHolder.nameView.setText(showName);

        // The signed-in user's own row hides the button. Other rows set it visible again, since a
        // recycled holder may have been hidden.
        if(TextUtils.equals(label.id, AccountHelper.getInstance().userId)){
            follwViewHolder.followButton.setVisibility(View.GONE);
        } else {
            follwViewHolder.followButton.setFollowed(label.isFollowed);
            follwViewHolder.followButton.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_following, parent, false);
        return new FollowViewHolder(v);
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class FollowViewHolder extends ViewHolder implements View.OnClickListener {
        public HeaderImageView logo;
        public TextView nameView;
        public TextView reasonView;
        public FollowButton followButton;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.my_following_logo);
            nameView = itemView.findViewById(R.id.my_following_name);
            reasonView = itemView.findViewById(R.id.tv_recommend_reason);
            // The recommendation reason is hidden on every row of this list.
            reasonView.setVisibility(View.GONE);
            followButton = itemView.findViewById(R.id.my_following_btn);

            followButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        // The adapter this holder belongs to, for use by the unfollow dialog listener.
        public MyFollowingAdapter getOwnerAdapter() {
            return MyFollowingAdapter.this;
        }

        @Override
        public void onClick(View v) {
            FollowLabelData data = (FollowLabelData) itemView.getTag();

            int viewId = v.getId();
            if (viewId == R.id.my_following_btn) {
                // Without an account, the login page opens and the follow state is left unchanged.
                if(AccountHelper.getInstance().getAccount()==null){
                    AccountHelper.getInstance().openLoginPage(activity,null);
                    return;
                }
                // The wanted state is the opposite of what the button shows: a button showing
                // "followed" leads to the unfollow dialog.
                final boolean follow = !followButton.followed;
                // Only these two hosts report the action, with refer set to followers_page or
                // follow_topic_myfollowing.
                if(activity instanceof MyFollowersActivity){
                    Report.Builder r = new Report.Builder();
                    r.title = data.name;
                    r.itemId = data.id;
                    r.sourceType = "2";
                    r.action = follow?"follow":"unfollow";
                    r.refer = "followers_page";
                    Analytics.reportOrQueue(r.build());
                }
                if(activity instanceof MyFollowingActivity){
                    Report.Builder r = new Report.Builder();
                    r.title = data.name;
                    r.itemId = data.id;
                    r.sourceType = "2";
                    r.action = follow?"follow":"unfollow";
                    r.refer = "follow_topic_myfollowing";
                    Analytics.reportOrQueue(r.build());
                }
                // Following starts at once behind a progress indicator, while unfollowing waits
                // for the user to confirm in the dialog.
                if (follow) {
                    followButton.showProgress();
                    FollowManager.getInstance().toggleFollow(data, new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowChanged(boolean flag) {
                            if (itemView.getTag() == data) {
                                followButton.setFollowed(flag);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (itemView.getTag() == data) {
                                // On error, the button returns to the state it showed before the
                                // tap.
                                followButton.setFollowed(!follow);
                            }
                        }
                    });
                } else {
                    ReaderSwitchDialog dialog = new ReaderSwitchDialog(activity);
                    String showName = TextUtils.isEmpty(data.name) ? NewsUtils.shortenId(data.id) : data.name;
                    dialog.messageView.setText(activity.getString(R.string.you_sure_to_unfollow, showName));
                    dialog.confirmView.setText(activity.getString(R.string.ok));
                    // The listener keeps this holder and item so the later result can be matched
                    // against the row's tag.
                    dialog.listener = new UnfollowConfirmListener(this, data, dialog);
                    dialog.show();
                }
            } else {
                // For any other host activity, mcHref stays null and is passed inside the array as
                // null.
                String mcHref = null;
                if(activity instanceof MyFollowersActivity){
                    mcHref = "followers_page";
                }
                if(activity instanceof MyFollowingActivity){
                    mcHref = "following_page";
                }
                NewsUtils.openFollowPage(activity,data, new String[]{mcHref});

            }
        }
    }
}
