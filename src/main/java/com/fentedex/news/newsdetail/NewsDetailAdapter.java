package com.fentedex.news.newsdetail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.newsdetail.callback.ArticleItem;
import app.newsdetail.callback.NewsDetailItem;
import app.rx.ImageUtils;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * The rows under the article in reader mode, one view type per NewsDetailItem type: 2 header,
 * 3 source, 4 special coverage, 5 like/share of the article, 6 recommended article, 7 hot comment,
 * 8 comment, 9 no comments yet, 10 more comments.
 */
public class NewsDetailAdapter extends RecyclerView.Adapter<NewsDetailAdapter.ItemViewHolder> {
    public final NewsDetailActivity activity;
    public final List<NewsDetailItem> items;
    public final ListArticle article;
    public final boolean offline;

    public NewsDetailAdapter(NewsDetailActivity activity, List<NewsDetailItem> items, ListArticle article, boolean offline) {
        this.activity = activity;
        this.items = items;
        this.article = article;
        this.offline = offline;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 5:
                return new ShareLikeHolder(inflater.inflate(R.layout.item_detail_share_like, parent, false));
            case 6:
                return new RecommendHolder(inflater.inflate(R.layout.item_original_related_news, parent, false));
            case 7:
            case 8:
                return new CommentHolder(inflater.inflate(R.layout.layout_comment_item, parent, false));
            case 9:
                return new EmptyCommentHolder(inflater.inflate(R.layout.layout_comment_empty_item, parent, false));
            default:
                return new TextHolder(inflater.inflate(R.layout.item_detail_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /** Rows 2, 3, 4 and 10: one line of text, tappable for 10. */
    public class TextHolder extends ItemViewHolder {
        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_detail_text);
        }

        @Override
        public void bind(int position) {
            int type = items.get(position).type;
            itemView.setOnClickListener(null);
            if (type == 3) {
                textView.setText(activity.getString(R.string.article_source,
                        article.publisher != null ? article.publisher.name : ""));
            } else if (type == 4) {
                textView.setText(article.specialCoverageVO != null ? article.specialCoverageVO.getTitle() : "");
            } else if (type == 10) {
                textView.setText(R.string.view_more_comments);
                itemView.setOnClickListener(v -> NewsDetailActivity.openCommentPage(activity, false));
            } else {
                textView.setText("");
            }
        }
    }

    public class ShareLikeHolder extends ItemViewHolder {
        public final NewsDetailShareLikeRegionView shareLikeRegion;

        public ShareLikeHolder(View itemView) {
            super(itemView);
            shareLikeRegion = itemView.findViewById(R.id.shareLikeRegion);
        }

        @Override
        public void bind(int position) {
            ArticleItem item = (ArticleItem) items.get(position).data;
            shareLikeRegion.setActivity(activity);
            shareLikeRegion.setData(item.article);
        }
    }

    /** A recommended article; a tap opens it in a new detail page. */
    public class RecommendHolder extends ItemViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        public RecommendHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_original_related_news_pic);
            titleView = itemView.findViewById(R.id.tv_original_news_title);
        }

        @Override
        public void bind(int position) {
            ListArticle recommend = (ListArticle) items.get(position).data;
            titleView.setText(recommend.title);
            String image = recommend.imgUrls != null && !recommend.imgUrls.isEmpty() ? recommend.imgUrls.get(0) : null;
            ImageUtils.loadWithPlaceholder(activity, image, imageView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", recommend.id);
                activity.startActivity(intent);
            });
        }
    }

    public class CommentHolder extends ItemViewHolder {
        public final View titleContainer;
        public final TextView titleView;
        public final CommentView commentView;
        public final ReplyPanel replyPanel;

        public CommentHolder(View itemView) {
            super(itemView);
            titleContainer = itemView.findViewById(R.id.title_container);
            titleView = itemView.findViewById(R.id.comments_title);
            commentView = itemView.findViewById(R.id.comment_container);
            replyPanel = itemView.findViewById(R.id.reply_panel);
        }

        @Override
        public void bind(int position) {
            NewsDetailItem item = items.get(position);
            Comment comment = (Comment) item.data;
            // The first row of each list carries its heading.
            boolean first = position == 0 || items.get(position - 1).type != item.type;
            titleContainer.setVisibility(first ? View.VISIBLE : View.GONE);
            titleView.setText(item.type == 7 ? R.string.hot_comments : R.string.all_comments);
            comment.referId = comment.commentId;
            commentView.bindData(activity.getSupportFragmentManager(), comment, "TAG_ARTICLE");
            if (comment.replies != null && !comment.replies.isEmpty()) {
                replyPanel.setVisibility(View.VISIBLE);
                replyPanel.bindReplies(activity.getSupportFragmentManager(), comment);
            } else {
                replyPanel.setVisibility(View.GONE);
            }
        }
    }

    /** No comments yet: a tap opens the comment box. */
    public class EmptyCommentHolder extends ItemViewHolder {
        public EmptyCommentHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            itemView.setOnClickListener(v -> CommentInputDialogFragment.newInstance(article)
                    .show(activity.getSupportFragmentManager(), "TAG_ARTICLE"));
        }
    }

    /** The download row; DownloadCallback is told how its download ended. */
    public class DownloadHolder extends ItemViewHolder {
        public DownloadHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
        }
    }
}
