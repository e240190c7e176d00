/*
 * Lists Location items for the location picker through BaseSimpleAdapter, which binds each row
 * through the holder and sends the tapped Location to clickListener. bindItem does nothing. The
 * holder fills a name line and a detail line from the post_item_location layout. The detail line
 * is hidden whenever the Location has no detail text.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.LayoutIds;
import app.ViewIds;

import com.fentedex.common.data.Location;

import java.util.List;

/**
 * Places of the location picker: name and address line of each Location; a tap reports the
 * Location.
 */
public class LocationAdapter extends BaseSimpleAdapter {

    public LocationAdapter(Activity activity, @Nullable Fragment fragment, List items) {
        super(activity, fragment, items);
    }

    /**
     * Nothing to add after the holder's bind.
     */
    @Override
    public void bindItem(Object item, int type) {
    }

    @Override
    public BaseViewHolder<Location> createItemViewHolder(ViewGroup p, int v) {
        return new LocationViewHolder(LayoutInflater.from(p.getContext()).inflate(LayoutIds.post_item_location, p, false));
    }

    public static class LocationViewHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView detailView;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.location_name);
            detailView = itemView.findViewById(ViewIds.location_detail);
        }

        @Override
        public void bind(Object item) {
            Location location = (Location) item;
            // The name is set as it stands.
            nameView.setText(location.name);
            // A place without an address line shows its name alone.
            detailView.setText(location.detail);
            // Visibility is set on every bind, both ways, because a recycled row may still be
            // hidden from an earlier place with no detail. Null and empty detail both count as
            // missing.
            detailView.setVisibility(location.detail == null || location.detail.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
