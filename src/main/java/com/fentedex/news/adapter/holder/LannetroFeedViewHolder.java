/*
 * Shows up to five of an article's videos in a nested horizontal-style list. The first
 * `bindContent` creates the `LannetroFeedAdapter` and reuses it for later binds, swapping only its
 * `videos`. `bindPayload` asks that adapter to rebind its items with an "update" payload instead
 * of replacing data.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lannetro.adapter.LannetroFeedAdapter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class LannetroFeedViewHolder extends BaseViewHolder<ListArticle> {

    public RecyclerView recyclerView;
    public LannetroFeedAdapter feedAdapter;

    public LannetroFeedViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        recyclerView = itemView.findViewById(R.id.ry);
        // A new pool is made per holder, so this holder's nested views are not shared with other
        // holders' lists.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);

        // 复用 ViewPool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        // Before the first `bindContent` there is no adapter, and payload binds are ignored.
        if (feedAdapter != null) {
            feedAdapter.notifyItemRangeChanged(0, feedAdapter.getItemCount() - 1, "update");
        }
    }

    @Override
    public void bindContent() {
        // `subList` returns a view of the first five entries, not a copy; lists of five or fewer
        // pass through unchanged.
        List videos = data.videos;
        if (videos != null && videos.size() > 5) {
            videos = videos.subList(0, 5);
        }

        // The adapter is built once per holder with the fragment and channel it had at that time,
        // then reused across rebinds.
        if (feedAdapter == null) {
            feedAdapter = new LannetroFeedAdapter(fragment, channelId);
            recyclerView.setAdapter(feedAdapter);
        }

        feedAdapter.videos = videos;
        feedAdapter.notifyDataSetChanged();
    }
}
