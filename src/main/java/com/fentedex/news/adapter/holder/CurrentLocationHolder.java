/*
 * Shows the user's current city as a feed row and opens the city-or-state picker when the row is
 * tapped. The picker is started from the host fragment with request code 1001, so its result goes
 * back to that fragment. The tap also applies a bottom slide animation and reports a
 * local_news_current_city click.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.push.notify.NewsUtils;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.LocationModel;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class CurrentLocationHolder extends BaseViewHolder<LocationModel> implements View.OnClickListener{

    public Activity hostActivity;
    public Fragment hostFragment;
    public TextView cityText;

    public CurrentLocationHolder(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment,
            @NonNull View itemView) {
        super(activity, fragment, itemView);
        this.hostActivity = activity;
        this.hostFragment = fragment;
    }

    @Override
    public void initView(@NonNull View itemView) {
        cityText = itemView.findViewById(R.id.tv_location);
        itemView.setOnClickListener(this);

        AppCompatImageView imageView = itemView.findViewById(R.id.iv_location_icon);
        // For Arabic locales, the icon is swapped for the icon_current_location_right drawable.
        // Otherwise the layout's own icon stays.
        if(NewsUtils.isArabicLocale()){
            imageView.setImageResource(R.drawable.icon_current_location_right);
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        LocationModel locationModel = data;
        // data must be set before binding; getCityDisplayName's result is shown as returned.
        cityText.setText(locationModel.getCityDisplayName());
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(hostActivity, SelectCityOrStateActivity.class);
        hostFragment.startActivityForResult(intent, 1001);
        // The transition is overridden right after the activity is started, so it applies to that
        // launch.
        hostActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        Analytics.reportNewsActionNoTime(
                null,
                "0",
                "button_click",
                "local_news_current_city");
    }
}
