/*
 * Renders the NotificationBean items in the adapter's own list, which starts empty and is filled
 * from outside. getItemViewType passes negative bean types through and turns all others into 0,
 * and onCreateViewHolder picks one of three layouts from that. Binding either wires the settings
 * button, fills a notification row from its ListNotification payload, or leaves a footer as
 * inflated. A row tap sets the payload's read flag in place, reports it through
 * NotificationPermissionHelper, rebinds the row so the title loses its bold, then opens
 * MainActivity with the action URL.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.NotificationPermissionHelper;
import app.telephony.signal.TimeUtils;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListNotification;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.fcm.NotificationListFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification history: a "notifications are off" row (type -1) whose button opens the
 * system settings, the stored notifications (unread ones in bold; a tap marks it read and opens
 * its link), and a closing footer (type -2).
 */
public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final NotificationListFragment fragment;
    public final List<NotificationBean> items = new ArrayList<>();

    public NotificationListAdapter(Activity activity, NotificationListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).type;
        // For example, types -1 and -2 stay as they are, while a type of 3 becomes 0, the regular
        // notification layout.
        return type < 0 ? type : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than -1 or -2 gets item_notification, so a negative type such as -3
        // would also use the regular layout.
        int layout = viewType == -1 ? R.layout.item_notification_off : viewType == -2 ? R.layout.item_notification_footer : R.layout.item_notification;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Views are
        // looked up on every bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationBean bean = items.get(position);
        View view = holder.itemView;
        if (bean.type == -1) {
            view.findViewById(R.id.tv_turn_on).setOnClickListener(v ->
                    NotificationPermissionHelper.SingletonHolder.instance.openNotificationSettings(activity, fragment));
            return;
        }
        // Footer rows (-2) and any bean whose data is not a ListNotification stop here and keep
        // what their layout shows.
        if (!(bean.data instanceof ListNotification)) {
            return;
        }
        ListNotification notification = (ListNotification) bean.data;
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(notification.getTitle());
        // isRead 0 means unread and renders bold. Any other value renders at normal weight.
        title.setTypeface(null, notification.getIsRead() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) view.findViewById(R.id.tv_content)).setText(notification.getContent());
        ((TextView) view.findViewById(R.id.tv_duration)).setText(TimeUtils.formatTimeSince(notification.getPushTime()));
        view.setOnClickListener(v -> {
            // Only the first tap on an unread row marks it. Later taps go straight to opening the
            // link.
            if (notification.getIsRead() == 0) {
                notification.setIsRead(1);
                NotificationPermissionHelper.markAsRead(notification.getNotificationId());
                // Rebinding at the holder's current adapter position makes the title switch from
                // bold to normal.
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
            // With an empty or null URL, the tap only marks the row as read.
            if (!TextUtils.isEmpty(notification.getActionUrl())) {
                activity.startActivity(new Intent(activity, MainActivity.class).setData(Uri.parse(notification.getActionUrl())));
            }
        });
    }
}
