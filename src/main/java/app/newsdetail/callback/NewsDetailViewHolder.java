/*
 * Defines an empty view holder for NewsDetailAdapter. It has to be built through an adapter
 * instance because ItemViewHolder is an inner class.
 */
package app.newsdetail.callback;

import android.view.View;

import com.fentedex.news.newsdetail.NewsDetailAdapter;

public class NewsDetailViewHolder extends NewsDetailAdapter.ItemViewHolder {
    public NewsDetailViewHolder(NewsDetailAdapter adapter, View view) {
        adapter.super(view);
    }

    @Override
    public void bind(int i2) {
    }
}
