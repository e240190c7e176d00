package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppUtils;
import app.push.NotificationPermissionHelper;

import com.fentedex.news.data.ListNotification;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.fcm.NotificationListFragment;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification history: type -1 is the "notifications are off" row (a tap opens the system
 * settings, request 999), -2 the end-of-list row, every other type a received push (title,
 * message, read state; a tap marks it read and opens its link).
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
        return type == -1 || type == -2 ? type : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == -1 ? R.layout.item_notification_off : viewType == -2
                ? R.layout.item_notification_end : R.layout.item_notification;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationBean bean = items.get(position);
        if (bean.type == -1) {
            holder.itemView.setOnClickListener(v ->
                    NotificationPermissionHelper.SingletonHolder.instance.openNotificationSettings(activity, fragment));
            return;
        }
        if (bean.type == -2 || !(bean.data instanceof ListNotification)) {
            return;
        }
        ListNotification notification = (ListNotification) bean.data;
        ((TextView) holder.itemView.findViewById(R.id.tv_notification_title)).setText(notification.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_notification_content)).setText(notification.getContent());
        holder.itemView.setAlpha(notification.getIsRead() == 0 ? 1f : 0.6f);
        holder.itemView.setOnClickListener(v -> {
            if (notification.getIsRead() == 0) {
                notification.setIsRead(1);
                NotificationPermissionHelper.markAsRead(notification.getNotificationId());
                notifyItemChanged(holder.getAdapterPosition());
            }
            UIRouter router = AppUtils.getService(UIBusService.class);
            if (router != null && notification.getActionUrl() != null) {
                router.openUri(notification.getActionUrl(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
