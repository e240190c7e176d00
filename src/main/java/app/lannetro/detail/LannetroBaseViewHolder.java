/*
 * Abstract holder bound to the LannetroDetailsActivity that owns its list. Subclasses supply two
 * binding entry points: a full bind, and a bind that also takes RecyclerView payloads for partial
 * updates.
 */
package app.lannetro.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

import java.util.List;

/**
 * Base for holders shown in LannetroDetailsActivity. Each binds from the full list plus its own
 * position.
 */
public abstract class LannetroBaseViewHolder extends RecyclerView.ViewHolder {
    public LannetroDetailsActivity activity;

    public LannetroBaseViewHolder(LannetroDetailsActivity activity, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
    }

    /**
     * payloads is the list RecyclerView passes with partial change notifications.
     */
    public abstract void bindWithPayloads(List<ListVideo> data,
                                          int position,
                                          @NonNull List<Object> payloads);

    public abstract void bind(List<ListVideo> data, int position);
}
