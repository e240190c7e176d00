package com.fentedex.news.football.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of a match timeline (TimelineFragment / TimelineCallback). Types 3 (first event of a
 * minute, shows the minute) and 5 (further events of it) carry a TimelineItemData; the other types
 * are marker rows (start, placeholder, end, footer) whose data is their own type. Each side's event
 * gets the icon eventIcons names for its kind.
 */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final HashMap<String, Integer> eventIcons;
    public final List<TimelineBean> dataList = new ArrayList<>();

    public TimelineAdapter(Activity activity, HashMap<String, Integer> eventIcons) {
        this.activity = activity;
        this.eventIcons = eventIcons;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 12, 24, 12);
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimelineBean bean = dataList.get(position);
        TextView text = (TextView) holder.itemView;
        if (bean.type != 3 && bean.type != 5) {
            text.setText(null);
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        TimelineItemData item = (TimelineItemData) bean.data;
        String minute = bean.type == 3 ? item.minute + "'  " : "      ";
        String home = side(item.homePlayerNormal, item.homePlayerIn, item.homePlayerOut);
        String away = side(item.awayPlayerNormal, item.awayPlayerIn, item.awayPlayerOut);
        text.setText(minute + home + (home.isEmpty() || away.isEmpty() ? "" : "  |  ") + away);
        Integer homeIcon = item.homeEventDesc == null ? null : eventIcons.get(item.homeEventDesc);
        Integer awayIcon = item.awayEventDesc == null ? null : eventIcons.get(item.awayEventDesc);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(homeIcon == null ? 0 : homeIcon, 0,
                awayIcon == null ? 0 : awayIcon, 0);
    }

    /** A substitution shows "in / out", any other event its player. */
    private static String side(String normal, String in, String out) {
        if (in != null || out != null) {
            return (in == null ? "" : in) + " / " + (out == null ? "" : out);
        }
        return normal == null ? "" : normal;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
