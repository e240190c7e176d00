/*
 * Binds a ChannelGroup row that lists its channels in a nested RecyclerView. initView finds that
 * list. bindContent then builds a new ListeningChannelAdapter on each bind and fills it from
 * data.channels. Partial payload updates do nothing.
 */
package com.fentedex.news.listening.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.player.model.ChannelGroup;
import app.player.model.ListeningChannel;

import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.listening.ListeningChannelAdapter;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class ListeningChannelViewHolder extends BaseViewHolder<ChannelGroup> {

    public RecyclerView recyclerView;

    public ListeningChannelViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.listening_channel_recycler_view);
    }

    @Override
    public void bindContent() {
        // Each bind creates a fresh adapter, so a recycled row keeps nothing from its earlier
        // group. fragment, activity and channelId come from BaseViewHolder.
        ListeningChannelAdapter adapter = new ListeningChannelAdapter(fragment, activity, channelId);
        recyclerView.setAdapter(adapter);
        List<ListeningChannel> list = data.channels;
        List<ListeningChannel> dataList = adapter.dataList;
        // Items are only copied when the adapter exposes a non-null dataList. Otherwise nothing
        // from data.channels is added.
        if (dataList != null) {
            dataList.clear();
            // The elements are copied into the adapter's own list rather than sharing
            // data.channels itself.
            adapter.dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List payloads) {

    }
}
