/*
 * Binds each VoteData.OptionsBean to an item_vote_option row. The row shows the option's text, a
 * selected state taken from isSelected, and a percentage label that is visible when the whole card
 * is voted or the option itself is marked voted. Taps go to the listener field, which is read at
 * tap time, so it can be set after the adapter is built.
 */
package com.fentedex.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.VoteData;
import com.transsnet.news.more.gh.R;

import java.util.List;
import java.util.Locale;

/**
 * The options of a vote card: each option's text, and once the user voted its share of the votes
 * (the chosen one marked). A tap goes to the listener.
 */
public class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OptionClickListener {
        void onOptionClick(VoteData.OptionsBean bean);
    }

    public final boolean voted;
    public final FragmentActivity activity;
    public final Fragment fragment;
    public final List<VoteData.OptionsBean> options;
    /**
     * This field is not final and may be null. Taps are dropped until it is set.
     */
    public OptionClickListener listener;

    public VoteOptionAdapter(boolean voted, FragmentActivity activity, Fragment fragment, List<VoteData.OptionsBean> options) {
        this.voted = voted;
        this.activity = activity;
        this.fragment = fragment;
        this.options = options;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vote_option, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoteData.OptionsBean option = options.get(position);
        TextView text = holder.itemView.findViewById(R.id.tv_option_text);
        TextView percent = holder.itemView.findViewById(R.id.tv_option_percent);
        text.setText(option.content);
        text.setSelected(option.isSelected);
        // Once voted is true, every option shows its percent. Otherwise only options whose own
        // isVoted flag is set show it.
        percent.setVisibility(voted || option.isVoted ? View.VISIBLE : View.GONE);
        // percent is a fraction. For example, 0.456 times 100 is 45.6, which rounds to 46 and
        // shows as "46%". Locale.US keeps the digits ASCII whatever the device locale.
        percent.setText(String.format(Locale.US, "%d%%", Math.round(option.percent * 100)));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null options list gives zero rows.
        return options == null ? 0 : options.size();
    }
}
