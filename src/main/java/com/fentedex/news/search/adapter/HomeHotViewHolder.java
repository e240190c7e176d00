/*
 * Binds one row holding two hot-search words from a single SearchAutoComplete: getName goes in the
 * first text view and getName2 in the second. Each bind reports one analytics event per word, with
 * type "01", module hot_search and position top, through Analytics.reportOrQueue. It also gives
 * each view a HotWordClickListener carrying index 0 or 1 and the item, so a tap tells which word
 * was chosen. Reports are sent on every bind, including rebinds after scrolling.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.transsnet.news.more.gh.R;

import java.util.List;

import unnamed.HotWordClickListener;

public final class HomeHotViewHolder extends BaseViewHolder<SearchAutoComplete> {

    private static View inflateView(@NonNull ViewGroup parent) {
        View inflate =
            LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.item_search_hot_home
                    , parent, false
                );
        return inflate;
    }

    public HomeHotViewHolder(@NonNull ViewGroup parent) {
        super(inflateView(parent));
    }

    public TextView titleView;
    public TextView subtitleView;

    @Override
    public void initViews(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tv1);
        subtitleView = itemView.findViewById(R.id.tv2);
    }

    @Override
    public void onBindData(int position, SearchAutoComplete item, @Nullable List<? extends Object> payloads) {
        TextView textView = titleView;
        // The null checks allow for a layout without tv1 or tv2; the reports below are sent even
        // when a view is missing.
        if (textView != null) {
            textView.setText(item.getName());
        }

        // The event for the first word is reported here.
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.label = item.getName();
        reportBuilder.eventType = "01";
        reportBuilder.module = "hot_search";
        reportBuilder.position = "top";
        Analytics.reportOrQueue(reportBuilder.build());

        TextView textView1 = titleView;
        if (textView1 != null) {
            // Index 0 marks the first word.
            textView1.setOnClickListener(
                new HotWordClickListener(
                    0
                    , item
                )
            );
        }

        TextView textView2 = subtitleView;
        if (textView2 != null) {
            textView2.setText(item.getName2());
        }

        // Same event shape as the first report, labelled with the second word.
        Report.Builder reportBuilder2 = new Report.Builder();
        reportBuilder2.label = item.getName2();
        reportBuilder2.eventType = "01";
        reportBuilder2.module = "hot_search";
        reportBuilder2.position = "top";
        Analytics.reportOrQueue(reportBuilder2.build());

        TextView textView3 = subtitleView;
        if (textView3 != null)  {
            // Index 1 marks the second word.
            textView3.setOnClickListener(
                new HotWordClickListener(
                    1
                    , item
                )
            );
        }

    }

}
