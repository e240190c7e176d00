/*
 * A click listener for a person in the recent-search list. It opens the follow page with the row
 * view's context, adds the person to people search history again, and then reports the click with
 * refer "recent_search_ppl". The holder and item are fixed when the listener is built.
 */
package app.search.click;

import android.content.Context;
import android.view.View;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.search.history.HistoryUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.search.adapter.RecentPeopleAdapter;
import com.fentedex.news.search.data.SearchAutoComplete;

public final class RecentPeopleClick implements View.OnClickListener {
    public final RecentPeopleAdapter.MyViewHolder holder;
    public final SearchAutoComplete item;

    public RecentPeopleClick(RecentPeopleAdapter.MyViewHolder myViewHolder, SearchAutoComplete searchAutoComplete) {
        this.holder = myViewHolder;
        this.item = searchAutoComplete;
    }

    @Override
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        // The Kotlin check throws if the holder's itemView is null, before the page is opened.
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        Context context = itemView.getContext();
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = this.item.getId();
        // The item's user type serves as the follow type the page is opened with.
        followLabelData.followType = this.item.getUserType();
        NewsUtils.openFollowPage(context, followLabelData, new String[]{"recent_search_ppl"});
        // Passes the tapped item object itself back to history instead of building a new entry.
        HistoryUtilsKt.addPeopleHistory(this.item);
        Report.Builder builder = new Report.Builder();
        builder.itemId = this.item.getId();
        builder.action = "10";
        builder.refer = "recent_search_ppl";
        Analytics.reportOrQueue(builder.build());
    }
}
