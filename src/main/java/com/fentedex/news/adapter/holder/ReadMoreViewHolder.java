/*
 * Binds the "read more #subtitle" row of a special-topic group. A tap opens either the hashtag's
 * label page or the topic's sub-list for that subtitle, then queues a click report. The impression
 * report built here mixes this row's topic and subtitle ids with the sid of the article passed in.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.specialtopic.SpecialTopicSubListActivity;
import com.fentedex.news.specialtopic.data.ReadMoreData;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class ReadMoreViewHolder extends BaseViewHolder<ReadMoreData> {

    public TextView textView;

    public ReadMoreViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        textView = itemView.findViewById(R.id.text);
        itemView.setOnClickListener(v -> {
            // The guard covers both a missing item and a missing group, since every branch below
            // reads the group.
            if (data == null || data.getGroup() == null) {
                return;
            }
            String hashtagId = data.getGroup().hashtagId;
            // A null or empty hashtagId opens the sub-list for the topic and subtitle. Otherwise a
            // FollowLabelData is built from the id alone, with followType "Tag".
            if (TextUtils.isEmpty(hashtagId)) {
                String specialTopicId = data.getSpecialTopicId();
                SpecialTopicSubListActivity.start(activity,
                        specialTopicId,
                        data.getGroup().subtitleId,
                        data.getGroup().subtitleName);
            } else {
                FollowLabelData labelData = new FollowLabelData();
                labelData.id = hashtagId;
                labelData.followType = "Tag";
                NewsUtils.openFollowLabel(activity, labelData);
            }
            // The report is queued on both branches. channelId carries the special-topic id and
            // itemId the subtitle id.
            Report.Builder builder = new Report.Builder();
            builder.channelId =  data.getSpecialTopicId();
            builder.itemId =  data.getGroup().subtitleId;
            builder.sourceType = "8";
            builder.action = "10";
            builder.refer = getRefer();
            Analytics.reportOrQueue(builder.build());

        });
    }

    @Override
    public void bindContent() {
        String readMore = textView.getResources().getString(R.string.read_more);
        // For example, if read_more resolves to "Read more" and subtitleName is "Elections", the
        // text is "Read more #Elections". data and its group must be non-null here.
        textView.setText(String.format("%s #%s", readMore, data.getGroup().subtitleName));
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List payloads) {

    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId =  data.getSpecialTopicId();
        builder.itemId =  data.getGroup().subtitleId;
        builder.sid =  article.sid;
        builder.sourceType = "8";
        builder.action = "01";
        builder.refer = getRefer();
        return builder;
    }

}
