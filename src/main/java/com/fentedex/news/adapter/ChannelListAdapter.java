/*
 * Drives the channel-arrangement screen as one RecyclerView list: a hint header, then the shown
 * channels, then a "more channels" title, then the hidden channels. The constructor copies the
 * channel list and the chosen index from ChannelItem and counts the locked and shown entries.
 * getItemViewType and each holder's bind map adapter positions back to list indexes, using
 * visibleCount as the boundary. Drags go through onMove, which swaps entries, writes the order
 * back to ChannelItem and finds the chosen channel again. Click, long-click and hide/show actions
 * go to listener objects that receive both the holder and this adapter, so they share editMode,
 * the counts and channels.
 */
package com.fentedex.news.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;
import app.core.news.listener.OnStartDragListener;
import app.feed.ChannelClickListener;
import app.feed.ChannelLongClickListener;
import app.feed.ChannelHideClickListener;
import app.feed.ItemMoveListener;
import app.feed.ChannelShowClickListener;
import app.util.IntentFactory;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    /**
     * When true, unlocked shown channels get a remove button and the top hint uses the edit text;
     * holders read it only at bind time, so a change shows only after a rebind.
     */
    public boolean editMode;
    /**
     * Number of shown channels: positions 1 to visibleCount are shown channels, and this value
     * also fixes where the second header sits and whether it exists at all.
     */
    public int visibleCount;
    /**
     * Counted once in the constructor from the lock flags.
     */
    public int lockedCount;
    /**
     * The position mapping treats the first visibleCount entries as shown and the rest as hidden,
     * so shown channels have to stay ahead of hidden ones in this list.
     */
    public List<ChannelData> channels = new ArrayList<>();

    public TabAdjustActivity activity;

    public OnStartDragListener listener;
    //选中的ChannelIndex
    public int chosenIndex;

    public ChannelListAdapter(TabAdjustActivity activity, OnStartDragListener listener) {
        this.listener = listener;
        this.activity = activity;
        // The counts below are rebuilt from zero because the list is refilled from the stored
        // order.
        channels.clear();
        channels.addAll(ChannelItem.getChannelItems());
        chosenIndex = ChannelItem.getChosenChannel();
        visibleCount = 0;
        lockedCount = 0;
        editMode = false;
        // A channel that is both locked and shown raises both counts.
        for (ChannelData channel : channels) {
            if (channel.lock)
                lockedCount++;
            if (channel.show) {
                visibleCount++;
            }
        }
    }

    /**
     * Holder for a shown channel at positions 1 to visibleCount; position 0 is the hint header, so
     * the list index is position - 1.
     */
    public class ChannelViewHolder extends BaseChannelViewHolder {
        public ImageView chosenIcon, removeButton, addButton, newSign;
        public BaseChannelViewHolder holder = this;
        public TextView nameView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            chosenIcon = itemView.findViewById(R.id.chosen_channel);
            removeButton = itemView.findViewById(R.id.remove_channel);
            nameView = itemView.findViewById(R.id.channel_name);
            addButton = itemView.findViewById(R.id.add_channel);
            newSign = itemView.findViewById(R.id.new_sign);
            itemView.setOnClickListener(new ChannelClickListener(this, ChannelListAdapter.this));
            itemView.setOnLongClickListener(new ChannelLongClickListener(this, ChannelListAdapter.this));
            removeButton.setOnClickListener(new ChannelHideClickListener(this, ChannelListAdapter.this));
        }

        @Override
        public void bind(int position) {
            // The marker is keyed by position, so chosenIndex 0 marks the row at position 1.
            if (position == chosenIndex + 1) {
                chosenIcon.setVisibility(View.VISIBLE);
            } else {
                chosenIcon.setVisibility(View.GONE);
            }
            // Locked channels never get a remove button, even in edit mode.
            if (editMode && !channels.get(position - 1).lock) {
                removeButton.setVisibility(View.VISIBLE);
            } else {
                removeButton.setVisibility(View.GONE);
            }
            if (channels.get(position - 1).isNew) {
                newSign.setVisibility(View.VISIBLE);
            } else {
                newSign.setVisibility(View.GONE);
            }
            nameView.setText(channels.get(position - 1).channelName);
        }
    }

    /**
     * Holder for a hidden channel; two header rows come before it, so the index is position - 2.
     * Example: with visibleCount 5, position 7 maps to index 5.
     */
    public class OtherChannelViewHolder extends BaseChannelViewHolder {
        public TextView nameView;
        public ImageView addButton;

        public OtherChannelViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.channel_name);
            addButton = itemView.findViewById(R.id.add_channel);
            addButton.setOnClickListener(new ChannelShowClickListener(this, ChannelListAdapter.this));
        }

        @Override
        public void bind(int position) {
            nameView.setText(channels.get(position - 2).channelName);
        }
    }

    /**
     * Holder shared by both header rows; bind restyles the same layout on every call because a
     * recycled holder may have shown the other header before.
     */
    public class ChannelEditViewHolder extends BaseChannelViewHolder {
        public TextView hintView;

        public ChannelEditViewHolder(View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.tap_edit);
        }

        @Override
        public void bind(int position) {
            // Top hint: 14sp grey regular text with 10dp vertical margins, worded by editMode.
            if (position == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(NewsUtils.intDpToPx(activity, 14), NewsUtils.intDpToPx(activity, 10), 0, NewsUtils.intDpToPx(activity, 10));
                params.setMarginStart(NewsUtils.intDpToPx(activity, 14));
                hintView.setLayoutParams(params);
                hintView.setTypeface(Typeface.DEFAULT);
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                hintView.setTextColor(Color.parseColor("#9ca0ab"));
                if (!editMode) {
                    hintView.setText(R.string.tap_channel);
                } else {
                    hintView.setText(R.string.edit_hint);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(NewsUtils.intDpToPx(activity, 14), NewsUtils.intDpToPx(activity, 25), 0, NewsUtils.intDpToPx(activity, 20));
                params.setMarginStart(NewsUtils.intDpToPx(activity, 14));
                hintView.setLayoutParams(params);
                hintView.setTypeface(Typeface.DEFAULT_BOLD);
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                hintView.setText(R.string.more_channels);
                hintView.setTextColor(Color.parseColor("#1b1e25"));
            }
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // A drop onto a locked channel is refused, so locked channels keep their places; both
        // arguments are adapter positions, hence the - 1.
        if (channels.get(toPosition - 1).lock) {
            return;
        }
        String chosenChannel;
        boolean found;
        // The chosen channel is remembered by id because the swap may move it to another index.
        chosenChannel = channels.get(chosenIndex).channelId;
        Collections.swap(channels, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
        // The new order is stored at once, so the saved list follows each step of a drag.
        ChannelItem.setChannelItems(channels);
        found = false;
        // Only shown channels are searched, and if the chosen one is not among them the choice
        // falls back to index 0. Example: with chosenIndex 2, dragging position 3 onto position 2
        // swaps indexes 2 and 1, the id is found at 1, and chosenIndex becomes 1.
        for (int i = 0; i < visibleCount; i++) {
            if (channels.get(i).channelId.equals(chosenChannel)) {
                chosenIndex = i;
                ChannelItem.setChosenChannel(i);
                found = true;
                break;
            }
        }
        if (!found) {
            chosenIndex = 0;
            ChannelItem.setChosenChannel(0);
        }
    }

    @Override
    public int getItemCount() {
        // With no hidden channels the "more channels" header is left out. Example: 8 channels with
        // 5 shown give 10 rows; with all 8 shown they give 9.
        if (visibleCount == channels.size())
            return channels.size() + 1;
        return channels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header, 2 a shown channel and 3 a hidden channel. With visibleCount 5,
        // positions 0 and 6 are headers, 1 to 5 are shown channels and 7 onward are hidden ones.
        if (position == 0)
            return 1;
        if (position <= visibleCount)
            return 2;
        if (position == visibleCount + 1)
            return 1;
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All three holders extend BaseChannelViewHolder, so each one applies its own
        // position-to-index mapping.
        BaseChannelViewHolder viewHolder = (BaseChannelViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three types returned by getItemViewType are handled; any other value throws a
        // RuntimeException.
        switch (viewType) {
            case 2:
                return new ChannelViewHolder(IntentFactory.inflate(parent, R.layout.channel_item, parent, false));
            case 1:
                return new ChannelEditViewHolder(IntentFactory.inflate(parent, R.layout.channel_edit, parent, false));
            case 3:
                return new OtherChannelViewHolder(IntentFactory.inflate(parent, R.layout.other_channel_item, parent, false));
            default:
                RuntimeException hole = new RuntimeException();
                throw hole;
        }
    }

    /**
     * Common base that gives the listener objects the owning adapter through its adapter field.
     */
    public abstract class BaseChannelViewHolder extends RecyclerView.ViewHolder {
        public final ChannelListAdapter adapter = ChannelListAdapter.this;

        public BaseChannelViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
