package com.fentedex.news.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ChannelManager;
import app.telephony.signal.AreaPrefs;
import app.feed.ResultCallback;
import app.country.CountryInfo;
import app.country.CountryManager;
import app.rx.SharedPrefsHelper;
import app.util.IntentFactory;

import com.fentedex.news.activity.SplashActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker on the splash screen. A tap locks the list, shows progress on that row and covers
 * the others.
 */
public class SplashCountryAdapter extends RecyclerView.Adapter {

    public List<CountryInfo> countries = new ArrayList<>();
    public final SplashActivity activity;
    public boolean itemsClickable = true;

    public SplashCountryAdapter(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;
        final CountryInfo countryInfo = countries.get(position);
        viewHolder.iconView.setImageResource(countryInfo.iconRes);
        viewHolder.nameView.setText(countryInfo.countryName);
        // The success icon is always hidden on bind. A selected row shows the progress bar in
        // place of the arrow.
        viewHolder.successIcon.setVisibility(View.GONE);

        if (countryInfo.selected) {
            viewHolder.arrowIcon.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.successIcon.setVisibility(View.GONE);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }

        // 已选择国家后，遮盖其余未选中的国家
        if(this.activity.pendingPermission) {
            viewHolder.floatView.setVisibility(countryInfo.selected?View.GONE:View.VISIBLE);
        } else {
            viewHolder.floatView.setVisibility(View.GONE);
        }

        // Once itemsClickable is false every rebound row is disabled, so a second country can't be
        // picked while the first is applied. The listener is attached only while clickable.
        if (!itemsClickable) {
            viewHolder.container.setEnabled(false);
            viewHolder.container.setClickable(false);
        } else {
            viewHolder.container.setOnClickListener(v -> viewHolder.onCountrySelected(countryInfo, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                IntentFactory.inflate(parent, R.layout.item_country, parent,false);
        return new CountryViewHolder(itemView);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public AppCompatImageView iconView;
        public TextView nameView;
        public AppCompatImageView successIcon;
        public AppCompatImageView arrowIcon;
        public ProgressBar progressBar;
        public View floatView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            successIcon = itemView.findViewById(R.id.iv_success);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            progressBar = itemView.findViewById(R.id.progress);
            // SRC_IN recolours the spinner while keeping its alpha.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f70032"), PorterDuff.Mode.SRC_IN);
            floatView = itemView.findViewById(R.id.float_view);
        }

        /**
         * Order matters: itemsClickable and pendingPermission are set before notifyDataSetChanged,
         * so the rebind disables every row and shows the overlay. The tapped row's progress and
         * arrow are switched directly first.
         */
        public void onCountrySelected(CountryInfo countryInfo, View v) {
            itemsClickable = false;
            progressBar.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
            CountryManager.changeCountry(countryInfo.countryCode, countryInfo.languageCode, false);
            activity.pendingPermission = true;
            notifyDataSetChanged();

            ChannelManager.getInstance().initChannels();
            AreaPrefs.saveSelection(countryInfo.countryCode, countryInfo.languageCode);
            // Passes no callback, so the result isn't waited for here.
            AreaPrefs.fetchAreas((ResultCallback) null);
            activity.onRegionSelected();
            // Written last, after the activity has been told of the choice. apply writes in the
            // background.
            SharedPrefsHelper.getNewsPrefs().edit()
                    .putBoolean("common_show_select_window", false)
                    .putBoolean("common_show_select_tip", true)
                    .apply();
        }
    }
}
