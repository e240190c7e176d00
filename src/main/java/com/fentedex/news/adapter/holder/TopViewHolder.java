/*
 * Holds the header row of an expandable list. The constructor looks up the current-location text
 * and its container, a FlowLayout, and the location and right-arrow icons. It exposes them as
 * public fields for other code to fill. The holder has no binding or click logic of its own.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.expandablerecycleradapter.ViewProducer;
import com.fentedex.news.offline.FlowLayout;
import com.transsnet.news.more.gh.R;

public class TopViewHolder extends ViewProducer.DefaultEmptyViewHolder{
    public TextView locationText;
    public LinearLayout locationContainer;
    public FlowLayout flowLayout;
    public final ImageView areaLocationIcon;
    public final ImageView rightArrowIcon;

    public TopViewHolder(View itemView) {
        super(itemView);
        locationText = itemView.findViewById(R.id.tv_current_location);
        locationContainer = itemView.findViewById(R.id.ll_current_location_container);
        flowLayout = itemView.findViewById(R.id.flow_layout);
        areaLocationIcon = itemView.findViewById(R.id.iv_area_current_location);
        rightArrowIcon = itemView.findViewById(R.id.iv_area_right_arrow);
    }

}
