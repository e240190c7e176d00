/*
 * A LannetroBaseViewHolder for video items that only passes the activity and item view to the base
 * constructor; both bind methods, with or without payloads, leave the view unchanged.
 */
package app.lannetro.detail;

import android.view.View;

import androidx.annotation.NonNull;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

import java.util.List;

public class VideoViewHolder extends LannetroBaseViewHolder {

    public VideoViewHolder(LannetroDetailsActivity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void bind(List<ListVideo> videos, int position) {
    }

    @Override
    public void bindWithPayloads(List<ListVideo> videos, int position, @NonNull List<Object> payloads) {
    }
}
