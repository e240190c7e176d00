/*
 * A click listener for a matched person in search suggestions. It opens that person's follow page
 * with the row view's context, reports the click with refer "match_ppl", and adds the item to
 * people search history. The holder and item are fixed when the listener is built.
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
import com.fentedex.news.search.adapter.SearchPeopleViewHolder;
import com.fentedex.news.search.data.SearchAutoComplete;

public final class PeopleMatchClick implements View.OnClickListener {
    public final SearchPeopleViewHolder holder;
    public final SearchAutoComplete item;

    public PeopleMatchClick(SearchPeopleViewHolder searchPeopleViewHolder, SearchAutoComplete searchAutoComplete) {
        this.holder = searchPeopleViewHolder;
        this.item = searchAutoComplete;
    }

    @Override
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        // The Kotlin check throws if the holder's itemView is null, before any page is opened or
        // anything is reported.
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        Context context = itemView.getContext();
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = this.item.getId();
        // The item's user type serves as the follow type the page is opened with.
        followLabelData.followType = this.item.getUserType();
        NewsUtils.openFollowPage(context, followLabelData, new String[]{"match_ppl"});
        Report.Builder builder = new Report.Builder();
        builder.itemId = this.item.getId();
        builder.action = "10";
        builder.refer = "match_ppl";
        Analytics.reportOrQueue(builder.build());
        // The history entry is written last, so an exception earlier in onClick leaves history
        // unchanged.
        HistoryUtilsKt.addPeopleHistory(this.item);
    }
}
