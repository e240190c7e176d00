/*
 * Shows Background items in a grid through BaseSimpleAdapter. The base adapter binds each row with
 * the holder's bind, calls the empty bindItem, and sends the tapped row's Background to
 * clickListener. The holder uses the post_item_background layout. A null url gets the post_bg_none
 * drawable at once. Any other url goes through Glide, with that drawable as both placeholder and
 * error image.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import com.bumptech.glide.Glide;

import com.news.publication.data.Background;

import java.util.List;

/**
 * The background grid of BgImageListDialogFragment: each Background shows its picture; a tap
 * reports the Background.
 */
public class BackGroundDialogAdapter extends BaseSimpleAdapter {

    public BackGroundDialogAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    /**
     * No extra binding; the holder's bind has already shown the picture.
     */
    @Override
    public void bindItem(Object item, int type) {
    }

    @Override
    public BaseViewHolder<Background> createItemViewHolder(ViewGroup p, int v) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new BackgroundViewHolder(LayoutInflater.from(p.getContext()).inflate(LayoutIds.post_item_background, p, false));
    }

    public static class BackgroundViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.bg_image);
        }

        @Override
        public void bind(Object item) {
            String url = ((Background) item).url;
            // A null url has nothing to load, so the drawable is set directly.
            if (url == null) {
                imageView.setImageResource(DrawableIds.post_bg_none);
            } else {
                // While loading, or if loading fails, the cell shows the same drawable as the
                // no-background entry.
                Glide.with(imageView).load(url).placeholder(DrawableIds.post_bg_none).error(DrawableIds.post_bg_none).into(imageView);
            }
        }
    }
}
