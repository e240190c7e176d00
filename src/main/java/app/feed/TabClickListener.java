/*
 * Click handler bound to one tab position of a follow-tab adapter; a click makes that position the
 * adapter's selection and notifies the whole data set changed.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.FollowTabAdapter;

public final class TabClickListener implements View.OnClickListener {
    public final FollowTabAdapter.MyViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Clicking the already selected tab skips the full redraw.
        if (holder.adapter.getSelectedPosition() != position) {
            holder.adapter.setSelectedPosition(position);
            holder.adapter.notifyDataSetChanged();
        }
    }

    public TabClickListener(FollowTabAdapter.MyViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
