/*
 * Handles a tap on a channel row: when the adapter is not in edit mode and the holder still has a
 * position (not -1), it selects the channel at adapter position minus one and calls the activity's
 * saveChannelsAndExit.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelItem;

public class ChannelClickListener implements View.OnClickListener {

    public final ChannelListAdapter.ChannelViewHolder holder;

    public ChannelClickListener(ChannelListAdapter.ChannelViewHolder viewHolder,
                                 ChannelListAdapter channelListAdapter) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!this.holder.adapter.editMode && this.holder.getAdapterPosition() != - 1){
            ChannelItem.setChosenChannel(this.holder.getAdapterPosition()-1);
            this.holder.adapter.activity.saveChannelsAndExit();
        }
    }
}
