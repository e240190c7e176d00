/*
 * Lists countries in a picker screen and shows each row's state. The selected row shows a spinner
 * while the owning activity blocks back presses, and a success tick once it stops. Unselected rows
 * show an arrow. When enabled is false, rows become non-clickable and a float view covers the
 * unselected ones. When enabled, each row gets a CountryResetClickListener. The activity reference
 * is read during binding, so the activity should notify the adapter when backPressBlocked changes.
 */
package com.fentedex.news.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.country.CountryInfo;
import app.feed.CountryResetClickListener;

import com.fentedex.news.activity.CountryManagerActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerCountryAdapter extends RecyclerView.Adapter {

    public List<CountryInfo> countries = new ArrayList<>();
    /**
     * Read on every bind, so changing it takes effect only after the adapter is notified.
     */
    public boolean enabled = true;

    public final CountryManagerActivity activity;

    public ManagerCountryAdapter(CountryManagerActivity activity) {
        this.activity = activity;
    }

    // Orders selected countries first.
    public static int compareSelected(CountryInfo first, CountryInfo second) {
        // Only the selected flag is compared: any pair whose first item is selected gives -1, and
        // two unselected countries give 0, which keeps their order under a stable sort.
        if (first.selected) {
            return -1;
        }
        if (second.selected) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        CountryInfo countryInfo = countries.get(position);
        countryViewHolder.flagIcon.setImageResource(countryInfo.iconRes);
        countryViewHolder.nameText.setText(countryInfo.countryName);
        countryViewHolder.itemView.setEnabled(enabled);
        countryViewHolder.itemView.setClickable(enabled);

        if (countryInfo.selected) {
            countryViewHolder.arrowIcon.setVisibility(View.GONE);
            // The selected row shows the spinner while backPressBlocked is set and the tick once
            // it is cleared; in both cases the arrow is hidden.
            if (activity.backPressBlocked) {
                countryViewHolder.progressBar.setVisibility(View.VISIBLE);
                countryViewHolder.successIcon.setVisibility(View.GONE);
            } else {
                countryViewHolder.progressBar.setVisibility(View.GONE);
                countryViewHolder.successIcon.setVisibility(View.VISIBLE);
            }
        } else {
            countryViewHolder.progressBar.setVisibility(View.GONE);
            countryViewHolder.successIcon.setVisibility(View.GONE);
            countryViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }

        // A disabled list keeps the selected row uncovered and blocks the others with the float
        // view. A new click listener is attached only while enabled.
        if (!enabled) {
            //show a float view to block
            countryViewHolder.floatView.setVisibility(countryInfo.selected ? View.GONE : View.VISIBLE);
        } else {
            countryViewHolder.floatView.setVisibility(View.GONE);
            countryViewHolder.itemView.setOnClickListener(new CountryResetClickListener(countryViewHolder, countryInfo));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps a reference to the owning adapter for code that receives the holder, such as the
         * click listener.
         */
        public final ManagerCountryAdapter adapter = ManagerCountryAdapter.this;

        public View itemView;

        public AppCompatImageView flagIcon;

        public TextView nameText;

        public AppCompatImageView successIcon;

        public ProgressBar progressBar;

        public AppCompatImageView arrowIcon;

        public View floatView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            flagIcon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            successIcon = itemView.findViewById(R.id.iv_success);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            progressBar = itemView.findViewById(R.id.progress);
            // The spinner's indeterminate drawable is tinted once, when the holder is created, so
            // recycled rows keep the tint.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f70032"), PorterDuff.Mode.SRC_IN);

            floatView = itemView.findViewById(R.id.float_view);
        }
    }

}
