/*
 * Lists the replies of one comment and sends like toggles for them. Each ReplyViewHolder keeps a
 * reference to the adapter for postId, the Comment it shows and its last like request. bind fills
 * the row from the Comment; a tap on the LikeButton reaches sendLike from either listener method,
 * which cancels any request still in flight before enqueueing a new one with CommentLikeCallback.
 * replies is public and set from outside.
 */
package com.fentedex.news.lannetro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.lannetro.detail.CommentLikeCallback;
import app.network.ServiceFactory;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.network.ApiService;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The replies under one comment. A like toggles from the reply's own state and is sent for the
 * post the replies belong to.
 */
public class RepliesCommentAdapter extends RecyclerView.Adapter<RepliesCommentAdapter.ReplyViewHolder> {
    public final Activity activity;
    public final String postId;
    /**
     * A null list is treated as empty by getItemCount.
     */
    public List<Comment> replies = new ArrayList<>();

    public RepliesCommentAdapter(Activity activity, String postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_comment, parent, false);
        return new ReplyViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        holder.bind(replies.get(position));
    }

    @Override
    public int getItemCount() {
        return replies == null ? 0 : replies.size();
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public final RepliesCommentAdapter adapter;
        public final ImageView avatarView;
        public final TextView nameText, contentText, timeText, likeCountText;
        public final LikeButton likeButton;
        public Comment reply;
        /**
         * Kept so the next toggle can cancel the request before it.
         */
        public Call<CircleBaseResponse> likeCall;

        public ReplyViewHolder(RepliesCommentAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            avatarView = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.user_name);
            contentText = itemView.findViewById(R.id.user_comment);
            timeText = itemView.findViewById(R.id.comment_time);
            likeCountText = itemView.findViewById(R.id.like_cnt);
            likeButton = itemView.findViewById(R.id.like_img);
            // Like and unlike drawables are set once per holder, not on each bind.
            likeButton.setLikeDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_news_like_voted));
            likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_news_like));
            // Both directions take one path: sendLike works out what to send from the button
            // itself, not from which method was called.
            OnLikeListener listener = new OnLikeListener() {
                @Override
                public void liked(LikeButton button) {
                    sendLike();
                }

                @Override
                public void unLiked(LikeButton button) {
                    sendLike();
                }
            };
            likeButton.setOnLikeListener(listener);
        }

        public void bind(Comment reply) {
            this.reply = reply;
            nameText.setText(reply.replyerNickName);
            // With a toNickName the text gets the to_nickname_prefix string formatted with that
            // name in front; without one the reply text shows alone.
            contentText.setText(TextUtils.isEmpty(reply.toNickName) ? reply.text
                    : itemView.getContext().getString(R.string.to_nickname_prefix, reply.toNickName) + reply.text);
            timeText.setText(TimeUtils.formatTimeSince(reply.createTimestamp));
            // Only the string "1" counts as liked; null or any other value shows the unliked
            // drawable.
            boolean liked = "1".equals(reply.like);
            likeButton.setLiked(liked);
            likeCountText.setText(NewsUtils.formatLikeCount(reply.likeCount, true));
            ImageUtils.loadWithPlaceholder(itemView.getContext(), reply.replyerAvatarUrl, avatarView,
                    R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        }

        /** Asks for the like state the button now shows; only the latest request is answered. */
        public void sendLike() {
            // If isLiked() already reports the state after the tap, liked holds the one before it:
            // a tap to like gives liked false and sends "1", a tap to unlike sends "0".
            boolean liked = !likeButton.isLiked();
            if (likeCall != null) {
                // Cancelling the earlier call keeps quick repeated taps from being answered out of
                // order.
                likeCall.cancel();
            }
            likeCall = ServiceFactory.create(ApiService.class).circleLike(adapter.postId, reply.commentId, liked ? "0" : "1");
            // The callback gets the holder, the reply and liked, the value the request was built
            // from.
            likeCall.enqueue(new CommentLikeCallback(this, reply, liked));
        }
    }
}
