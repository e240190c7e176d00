/*
 * Handles a tap on a searched topic as a one-argument Kotlin function. It reports the click with
 * refer "search_topics" and then opens the topic's follow page from the fragment's activity;
 * unlike the people click, it writes no search history.
 */
package app.search;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.fragment.SearchTopicsFragment;

public final class SearchTopicClick extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final SearchTopicsFragment fragment;

    public SearchTopicClick(SearchTopicsFragment searchTopicsFragment) {
        super(1);
        this.fragment = searchTopicsFragment;
    }

    @Override
    public Object invoke(Object o) {
        SearchTopic it = (SearchTopic) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        Report.Builder builder = new Report.Builder();
        builder.itemId = it.getId();
        builder.action = "10";
        builder.refer = "search_topics";
        Analytics.reportOrQueue(builder.build());
        FragmentActivity activity = this.fragment.getActivity();
        FollowLabelData data = new FollowLabelData();
        data.id = it.getId();
        // The follow page gets the topic's id, biz type and follow type; the people click sets
        // only id and follow type.
        data.bizType = it.getBizType();
        data.followType = it.getFollowType();
        NewsUtils.openFollowPage(activity, data, new String[]{"search_topics"});
        return kotlin.Unit.INSTANCE;
    }
}
