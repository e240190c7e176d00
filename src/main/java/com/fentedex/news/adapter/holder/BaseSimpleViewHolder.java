package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the small horizontal lists (headlines, related news, football shortcuts). It keeps the
 * activity and fragment that host the list for its click handlers, and looks up its views once,
 * from the constructor.
 */
public abstract class BaseSimpleViewHolder extends RecyclerView.ViewHolder {

    public final Activity hostActivity;

    public final Fragment hostFragment;

    public BaseSimpleViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.hostActivity = activity;
        this.hostFragment = fragment;
        // Runs inside this constructor, before the subclass's own field initializers.
        bindViews(itemView);
    }

    public abstract void bindViews(@NonNull View itemView);

    public abstract void bindData(int position, Object obj);
}
