/*
 * Click handler that hides a visible channel. It moves the channel's data from the visible part of
 * the adapter's channel list to the start of the hidden part, and keeps the adapter's chosen index
 * on the same channel, or resets it to 0 when the hidden channel was the chosen one. It then
 * notifies the RecyclerView of the changed rows and saves the reordered list through ChannelItem.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;

public class ChannelHideClickListener implements View.OnClickListener
{
    public final ChannelListAdapter.ChannelViewHolder holder;

    public ChannelHideClickListener(ChannelListAdapter.ChannelViewHolder holder, ChannelListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.getAdapterPosition() == -1) return;

        // Visible channels sit one row after their index in channels, so row 3 is channels index
        // 2.
        ChannelData channelData = holder.adapter.channels.get(holder.getAdapterPosition() - 1);
        // if this channel is chosen, choose another
        if (holder.getAdapterPosition() - 1 == holder.adapter.chosenIndex) {
            // The hidden channel was the chosen one, so the choice falls back to index 0.
            holder.adapter.chosenIndex = 0;
            ChannelItem.setChosenChannel(0);
        } else if (holder.getAdapterPosition() - 1 < holder.adapter.chosenIndex) {
            // A channel before the chosen one leaves, so the chosen index shifts down by one to
            // stay on the same channel; e.g. hiding index 1 while 3 is chosen makes it 2.
            holder.adapter.chosenIndex--;
            ChannelItem.setChosenChannel(holder.adapter.chosenIndex);
        }

        channelData.show = false;
        holder.adapter.visibleCount--;
        holder.adapter.channels.remove(holder.getAdapterPosition() - 1);
        // After the decrement, visibleCount is the first hidden slot, so the channel becomes the
        // first hidden one.
        holder.adapter.channels.add(holder.adapter.visibleCount, channelData);
        holder.adapter.notifyItemChanged(holder.adapter.chosenIndex + 1);
        holder.adapter.notifyItemRemoved(holder.getAdapterPosition());
        // The inserted row is two past visibleCount, the same two-row offset that
        // ChannelShowClickListener subtracts for hidden channels.
        holder.adapter.notifyItemInserted(holder.adapter.visibleCount + 2);

        ChannelItem.setChannelItems(holder.adapter.channels);
    }
}
