/*
 * Binds a feed row of recommended tribes: the article's tribeVOS goes into a TribesForYouAdapter
 * that uses the holder's channelId as its report source. A "view more" area reports a click and
 * then opens the tribes channel. A full bind rebuilds the adapter. A bind whose first payload is a
 * TribeInfo instead finds that tribe by id and refreshes only its card. That path relies on the
 * adapter built by an earlier full bind.
 */
package com.fentedex.news.tribe.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticlePresenter;
import app.analytics.Analytics;
import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.tribe.adapter.TribesForYouAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TribesForYouViewHolder extends BaseViewHolder<ListArticle> {
    public ViewGroup viewMore;
    public RecyclerView recyclerView;
    public TribesForYouAdapter adapter;

    public TribesForYouViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        viewMore = itemView.findViewById(R.id.view_more);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindContent();
        } else {
            // Only the first payload is examined. Payloads that are not a TribeInfo leave the row
            // unchanged.
            Object payload = payloads.get(0);
            if (payload instanceof TribeInfo) {
                TribeInfo tribeInfo = (TribeInfo) payload;
                if (data == null || data.tribeVOS == null) {
                    return;
                }
                // The list index equals the adapter position, because tribes occupy positions 0 to
                // size-1 and the discover card comes after them.
                for (int i = 0; i < data.tribeVOS.size(); i++) {
                    TribeInfo item = data.tribeVOS.get(i);
                    // Only the first entry with a matching id is refreshed. TextUtils.equals also
                    // treats two null ids as a match.
                    if (item != null && TextUtils.equals(tribeInfo.id, item.id)) {
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void bindContent() {
        viewMore.setOnClickListener(v -> {
            Report.Builder builder = new Report.Builder();
            builder.sourceType = "11";
            builder.action = "button_click";
            builder.refer = "more_tribes";
            Analytics.reportOrQueue(builder.build());
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });

        // The adapter shares the same list reference as data.tribeVOS, which keeps the index
        // lookup in bindPayload aligned with the adapter's items.
        adapter = new TribesForYouAdapter(data.tribeVOS, channelId);
        recyclerView.setAdapter(adapter);
    }
}
