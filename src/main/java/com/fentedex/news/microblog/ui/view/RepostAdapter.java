/*
 * Binds a list of ListArticle items into rows inflated from fragment_repost_list, each showing the
 * publisher logo and name, a relative post time and the item title. The logo, the name and the
 * whole row each get a RepostClickListener carrying an id, the holder and the bound item.
 */
package com.fentedex.news.microblog.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.rx.ImageUtils;
import app.ViewIds;
import app.telephony.signal.TimeUtils;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

import unnamed.RepostClickListener;

public final class RepostAdapter extends RecyclerView.Adapter<RepostAdapter.ViewHolder> {

    public final List<ListArticle> articles;
    public final Activity activity;

    /**
     * The cast makes no copy, so the adapter reads the caller's list directly; later changes show
     * only after the RecyclerView is notified.
     */
    public RepostAdapter(List<? extends ListArticle> items, Activity activity) {
        this.articles = (List<ListArticle>) items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_repost_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ListArticle item = articles.get(position);
        ArticleSource publisher = item.publisher;
        // The logo, the name and their listeners are set for items that have a publisher and
        // cleared for items that have none.
        if (publisher != null) {
            holder.logoView.setPublisher(publisher);
            ImageUtils.loadIntoView(holder.logoView, publisher.logo, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            holder.nameView.setText(publisher.name);
            // Click ids: 0 logo, 1 name, 2 whole item
            holder.logoView.setOnClickListener(new RepostClickListener(0, holder, item));
            holder.nameView.setOnClickListener(new RepostClickListener(1, holder, item));
        } else {
            // Holders are recycled, so without this branch a row would keep the previous item's
            // logo, name and click listeners.
            ImageUtils.loadIntoView(holder.logoView, null, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            holder.nameView.setText(null);
            holder.logoView.setOnClickListener(null);
            holder.nameView.setOnClickListener(null);
        }
        holder.timeView.setText(TimeUtils.formatTimeAgo(item.postTime, false, true));
        holder.contentView.setText(item.title);
        // Set on every bind, so a recycled row's click always carries the item now bound to it.
        holder.itemView.setOnClickListener(new RepostClickListener(2, holder, item));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final RepostAdapter adapter = RepostAdapter.this;
        public final View rootView;
        public final HeaderImageView logoView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView contentView;

        public ViewHolder(View mView) {
            super(mView);
            rootView = mView;
            // The layout must hold views with these ids; a missing one leaves its field null and
            // binding would fail on it.
            logoView = mView.findViewById(ViewIds.logo);
            nameView = rootView.findViewById(ViewIds.name);
            timeView = rootView.findViewById(ViewIds.time);
            contentView = rootView.findViewById(ViewIds.text);
        }
    }
}
