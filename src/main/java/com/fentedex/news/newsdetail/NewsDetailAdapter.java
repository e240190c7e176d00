/*
 * Builds and binds the rows below an article from a list of NewsDetailItem, with each item's type
 * used directly as the row's view type. onCreateViewHolder picks a holder per type, and each
 * holder's bind reads the item at its position and casts its data to the class that type carries.
 * DetailRowsAdapter supplies the comment and one-line text rows and calls back commentAt and
 * bindText here. The article provides the source name, the coverage title and the target of the
 * comment box. Taps open a recommended article in a new NewsDetailActivity, the comment page, or
 * the comment input dialog.
 */
package com.fentedex.news.newsdetail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;

import app.newsdetail.callback.ArticleItem;
import app.newsdetail.callback.NewsDetailItem;
import app.rx.ImageUtils;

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
public class NewsDetailAdapter extends DetailRowsAdapter<NewsDetailActivity> {
    /**
     * Read directly on every call, so the row count and each row's type always follow this list's
     * current contents.
     */
    public final List<NewsDetailItem> items;
    public final ListArticle article;
    public final boolean offline;

    public NewsDetailAdapter(NewsDetailActivity activity, List<NewsDetailItem> items, ListArticle article, boolean offline) {
        // Rows of type 7 get the hot-comments heading and type 8 the all-comments one;
        // "TAG_ARTICLE" is the same tag EmptyCommentHolder uses for its comment box.
        super(activity, 7, "TAG_ARTICLE");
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
        // Because the item type is the view type, CommentHolder shows a heading wherever the type
        // differs from the row above, e.g. the first 8 after a run of 7s.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 7 and 8 share one layout; 2, 3, 4, 10 and any type not listed fall to the one-line
        // text row.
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
    protected Comment commentAt(int position) {
        // Only valid for rows of type 7 or 8, whose data must be a Comment, or the cast throws.
        return (Comment) items.get(position).data;
    }

    /** Rows 2, 3, 4 and 10: one line of text, tappable for 10. */
    @Override
    protected void bindText(TextHolder holder, int position) {
        // Type 2, and any type not handled here, keeps the empty text and no click left by
        // TextHolder.bind.
        int type = items.get(position).type;
        if (type == 3) {
            // With no publisher, an empty name is formatted into the source string instead of
            // failing.
            holder.textView.setText(activity.getString(R.string.article_source,
                    article.publisher != null ? article.publisher.name : ""));
        } else if (type == 4) {
            holder.textView.setText(article.specialCoverageVO != null ? article.specialCoverageVO.getTitle() : "");
        } else if (type == 10) {
            holder.textView.setText(R.string.view_more_comments);
            holder.itemView.setOnClickListener(v -> NewsDetailActivity.openCommentPage(activity, false));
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
            // The share/like row's data must be an ArticleItem; its view gets the activity before
            // the article.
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
            // The first image URL, or null when the list is missing or empty; the same placeholder
            // drawable is passed for both slots.
            String image = recommend.imgUrls != null && !recommend.imgUrls.isEmpty() ? recommend.imgUrls.get(0) : null;
            ImageUtils.loadWithPlaceholder(activity, image, imageView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            // Set again on each bind, replacing the listener of the article this recycled row
            // showed before.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", recommend.id);
                activity.startActivity(intent);
            });
        }
    }

    /** No comments yet: a tap opens the comment box. */
    public class EmptyCommentHolder extends ItemViewHolder {
        public EmptyCommentHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The dialog is built for the whole article, not for a reply to any one comment.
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
