/*
 * Click handler that shows a hidden channel. It moves the channel's data to the end of the visible
 * part of the adapter's channel list, notifies the RecyclerView and saves the list through
 * ChannelItem.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;

public class ChannelShowClickListener implements View.OnClickListener
{
    public final ChannelListAdapter.OtherChannelViewHolder holder;

    public ChannelShowClickListener(ChannelListAdapter.OtherChannelViewHolder holder, ChannelListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() == -1) return;

        // Hidden rows sit two positions after their channel index, so row 7 is channels index 5.
        ChannelData chData = holder.adapter.channels.get(holder.getAdapterPosition() - 2);
        chData.show = true;
        holder.adapter.visibleCount++;
        holder.adapter.channels.remove(holder.getAdapterPosition() - 2);
        // After the increment, the last visible index is visibleCount - 1; e.g. with 4 visible
        // channels, the shown one lands at index 4 and visibleCount becomes 5.
        holder.adapter.channels.add(holder.adapter.visibleCount - 1, chData);
        holder.adapter.notifyItemRemoved(holder.getAdapterPosition());
        // The new row is visibleCount: index visibleCount - 1 plus the one-row offset of visible
        // channels.
        holder.adapter.notifyItemInserted(holder.adapter.visibleCount);
        // hide other channel title if needed
        if (holder.adapter.visibleCount == holder.adapter.channels.size()) {
            holder.adapter.notifyItemRemoved(holder.adapter.visibleCount + 1);
        }

        ChannelItem.setChannelItems(holder.adapter.channels);
    }
}
