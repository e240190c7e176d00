/*
 * Long-press handler that starts a drag of a channel row through the adapter's drag listener
 * unless the channel is locked; every path returns true, so the long press is always reported as
 * consumed.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.ChannelListAdapter;

public class ChannelLongClickListener implements View.OnLongClickListener {

    public final ChannelListAdapter.ChannelViewHolder holder;

    public ChannelLongClickListener(ChannelListAdapter.ChannelViewHolder holder, ChannelListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // -1 means the holder has no adapter position; otherwise the row maps to channels at
        // position minus one.
        if (holder.getAdapterPosition() == -1) return true;
        // locked channels cannot be dragged
        if (holder.adapter.channels.get(holder.getAdapterPosition() - 1).lock)
        {
            return true;
        }

        holder.adapter.listener.onStartDrag(holder.holder);
        return true;
    }
}
