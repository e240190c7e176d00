/*
 * Backs the comment RecyclerView with a flat list of IndexedValue rows, where each row's position
 * field is read as its view type rather than as an index. OriginalCommentsFragment fills items and
 * calls notifyDataSetChanged. onCreateViewHolder picks a layout and holder for each type, and
 * onBindViewHolder passes the adapter position to the holder, which reads its own row from items.
 * The holders share the adapter's activity, fragment, circle and tag to bind comments and replies,
 * build the nested related-news list, open the comment input dialog and finish the page.
 */
package com.fentedex.news.newsdetail.original;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.helper.AppUtils;
import app.news.detail.comments.CommentViewHolder;
import app.news.detail.comments.IndexedValue;
import app.news.main.image.AvatarLoader;

import com.fentedex.news.adapter.RelatedNewsAdapter;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class OriginalCommentsAdapter extends RecyclerView.Adapter {
    /**
     * The fragment replaces this list wholesale. Holders index into it by adapter position, so it
     * must match what the last notify call announced.
     */
    public List<IndexedValue> items = new ArrayList<>();
    public ICircle circle;
    public final String tag;
    public Fragment fragment;
    public FragmentActivity activity;

    /**
     * context must be a FragmentActivity, or the cast throws. circle is the target handed to the
     * input dialog from the empty-comments row.
     */
    public OriginalCommentsAdapter(Context context, Fragment fragment, ICircle circle, String tag) {
        this.circle = circle;
        this.activity = (FragmentActivity) context;
        circle.getTopicId();
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IndexedValue indexedValue = items.get(position);
        // For example, a row whose position is 2 returns view type 2 and is drawn as the title
        // row, wherever it sits in items.
        return indexedValue.position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder reads items.get(position) itself and casts the value to the type its row
        // kind carries.
        BaseHolder baseHolder = (BaseHolder) holder;
        baseHolder.bindData(position);
    }

    // view types: 1 comment, 2 title, 3 related news, 4 empty comments, others bottom spacer
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_comment_item, parent, false);
            return new CommentHolder(view,null);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_original_comment_title_layout, parent, false);
            return new TitleHolder(view);
        }else if (viewType == 3) {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_original_related_news, parent, false);
            return new RelatedNewsHolder(view);
        }else if (viewType == 4) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_comment_empty_item, parent, false);
            return new AvatarHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_empty_item, parent, false);
        return new CommentViewHolder(this,view);
    }

    public class CommentHolder extends BaseHolder {
        public ReplyPanel replyPanel;
        public View titleContainer;
        public TextView titleView;
        public CommentView commentView;
        public CommentHolder(View itemView, CommentViewHolder viewHolder) {
            super(itemView);
            replyPanel = itemView.findViewById(R.id.reply_panel);
            titleContainer = itemView.findViewById(R.id.title_container);
            titleView = itemView.findViewById(R.id.comments_title);
            commentView = itemView.findViewById(R.id.comment_container);
        }

        @Override
        public void bindData(int position) {
            // This is an unchecked cast: type-1 rows are expected to carry a Comment.
            IndexedValue<Comment> indexedValue = (IndexedValue<Comment>) items.get(position);
            Comment comment = indexedValue.value;
            // Only the first comment of a section shows the header. An explicit title wins;
            // otherwise the label follows isHot. Holders are recycled, so the else branch must
            // hide the header again.
            if (comment.isFirst) {
                titleContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(comment.title)) {
                    titleView.setText(comment.title);
                } else {
                    titleView.setText(comment.isHot ? R.string.hot_comments : R.string.all_comments);
                }
            } else {
                titleContainer.setVisibility(View.GONE);
            }

            // referId is overwritten with the comment's own id on every bind, before CommentView
            // receives the comment.
            comment.referId = comment.commentId;
            commentView.bindData(activity.getSupportFragmentManager(), comment, tag);

            List<Comment> replies = comment.replies;
            // The reply panel shows only when there is at least one reply. Null and empty lists
            // both hide it, which also clears what a recycled holder showed before.
            if (replies != null && replies.size() > 0) {
                replyPanel.setVisibility(View.VISIBLE);
                replyPanel.bindReplies(activity.getSupportFragmentManager(), comment);
            } else {
                replyPanel.setVisibility(View.GONE);
            }

        }
    }

    public class AvatarHolder extends BaseHolder {
        public CircleImageView avatarView;

        public AvatarHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_img);
            // This row appears when there are no comments. Tapping anywhere opens the comment
            // input dialog for circle, tagged TAG_ARTICLE.
            itemView.setOnClickListener(v -> CommentInputDialogFragment.newInstance(circle).show(activity.getSupportFragmentManager(), "TAG_ARTICLE"));
        }

        @Override
        public void bindData(int position) {
            // Signed-out users get the default avatar. Signed-in users get their avatar loaded
            // with the default as both placeholder and error image. If the loader service or the
            // URL is missing, the view is left as it was.
            if (AccountHelper.getInstance().getAccount() == null) {
                avatarView.setImageResource(R.drawable.ic_avatar_default);
            } else {
                String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
                AvatarLoader avatarLoader = AppUtils.getService(AvatarLoader.class);
                if (avatarLoader != null && !TextUtils.isEmpty(avatarUrl)) {
                    avatarLoader.load(avatarView.getContext(), avatarUrl, avatarView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
                }
            }
        }
    }

    public class RelatedNewsHolder extends BaseHolder{
        public final RecyclerView newsList;

        public RelatedNewsHolder(View view){
            super(view);
            newsList = view.findViewById(R.id.ry_news);
        }

        @Override
        public void bindData(int position) {
            IndexedValue<List<ListArticle>> indexedValue = items.get(position);
            if(indexedValue != null && indexedValue.value instanceof List){
                // A new RelatedNewsAdapter is created on every bind, so nothing from an earlier
                // binding carries over.
                RelatedNewsAdapter adapter = new RelatedNewsAdapter(fragment, activity, null);
                adapter.commentRecommendEnabled = true;
                newsList.setAdapter(adapter);
                List<ListArticle> articles = indexedValue.value;
                List<ListArticle> filterArticles = new ArrayList<>();
                if (articles instanceof List<?>){
                    // Elements are copied one by one with Class.cast, which throws
                    // ClassCastException if the list holds anything other than ListArticle.
                    for (Object object : articles){
                        filterArticles.add(ListArticle.class.cast(object));
                    }
                }
                adapter.setArticles(filterArticles);
            }
        }
    }

    public class TitleHolder extends BaseHolder{
        public final ImageView closeButton;
        public final TextView titleView;

        public TitleHolder(View itemView){
            super(itemView);
            closeButton = itemView.findViewById(R.id.iv_original_comment_close);
            titleView = itemView.findViewById(R.id.tv_original_comment_title);
        }

        @Override
        public void bindData(int position) {
            IndexedValue<String> indexedValue = items.get(position);
            // The value is the article title placed here by the fragment. A non-String value
            // leaves the earlier text and close handler in place.
            if(indexedValue != null && indexedValue.value instanceof String){
                titleView.setText(indexedValue.value);
                // Closing finishes the hosting activity, which dismisses the whole comment page.
                closeButton.setOnClickListener(v -> {
                    if(activity != null){
                        activity.finish();
                    }
                });
            }
        }
    }

    /**
     * This common base lets onBindViewHolder dispatch by position without knowing the row kind.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder{
        public BaseHolder(View view){
            super(view);
        }
        public abstract void bindData(int position);
    }
}
