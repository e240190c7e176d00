/*
 * A row holder for the comments adapter whose bind step does nothing.
 */
package app.news.detail.comments;

import android.view.View;

import com.fentedex.news.newsdetail.original.OriginalCommentsAdapter;

public class CommentViewHolder extends OriginalCommentsAdapter.BaseHolder {

    public CommentViewHolder(OriginalCommentsAdapter adapter, View itemView) {
        // BaseHolder is an inner class of the adapter, so the adapter is passed as its enclosing
        // instance.
        adapter.super(itemView);
    }

    @Override
    public void bindData(int position) {
        // Nothing to bind for this row.
    }
}
