package com.fentedex.news.newsdetail.original;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.ImageUtils;


import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.gh.R;

import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows related articles. The constructor stamps each article with its list index for click
 * reports.
 */
public class OriginalRelatedNewsAdapter extends RecyclerView.Adapter {
    public List<ListArticle> articles = new ArrayList<>();

    public Context context;

    public OriginalRelatedNewsAdapter(Context context, List<ListArticle> articles) {
        this.context = context;
        this.articles.clear();
        // Copies the list, so later changes to the caller's list do not show here. A null list
        // throws.
        this.articles.addAll(articles);
        Iterator<ListArticle> iterator = this.articles.iterator();
        int index = 0;
        while (iterator.hasNext()){
            ListArticle filterArticle = iterator.next();
            // This mutates the shared ListArticle objects. The index is 0-based, so the third
            // article gets 2.
            filterArticle.indexOfRecommend = index;
            index++;
        }
    }


    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsHolder viewHolder = (NewsHolder) holder;
        ListArticle relatedArticle = articles.get(position);

        if(relatedArticle != null) {
            viewHolder.titleView.setText(relatedArticle.title);
            // Visibility is set in both branches because holders are recycled. Only the first
            // image URL is used.
            if(relatedArticle.imgUrls != null && relatedArticle.imgUrls.size() > 0) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                ImageUtils.loadWithError(context, relatedArticle.imgUrls.get(0), viewHolder.imageView, R.drawable.ic_default);
            }else{
                viewHolder.imageView.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(v -> {
                viewHolder.onItemClick(relatedArticle, v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_original_related_news, parent, false);
        return new NewsHolder(view);
    }

    public class NewsHolder extends RecyclerView.ViewHolder{
        public final ImageView imageView;
        public final TextView titleView;

        public NewsHolder(@NonNull View itemView){
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_original_related_news_pic);
            titleView = itemView.findViewById(R.id.tv_original_news_title);
        }

        /**
         * Opens the article's detail screen by id, then reports the click. The report carries the
         * recommend index as its progress and inside actionParam after the "webmode_" prefix.
         */
        public void onItemClick(ListArticle article, View view){

            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("key_news_id", article.id);
            context.startActivity(intent);

            Report.Builder builder = new Report.Builder();
            builder.action = "10";
            builder.sourceType = "0";
            builder.itemId = article.id;
            builder.title = article.title;
            builder.refer = "recommend";
            builder.progress = String.valueOf(article.indexOfRecommend);
            builder.actionParam = new StringBuilder("webmode_").append(article.indexOfRecommend).toString();
            Analytics.reportOrQueue(builder.build());
        }
    }
}
