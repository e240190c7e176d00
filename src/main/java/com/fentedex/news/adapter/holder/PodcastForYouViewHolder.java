/*
 * Renders a podcast card that shows up to two author entries from data.follows, each with a logo,
 * a name and a listen count, plus a "more" link. initView builds five parallel lists in which
 * index 0 and index 1 each hold the views of one slot; bindContent and openAuthor address the
 * slots by that index. Every bind first clears both slots, then fills one slot per non-null follow
 * entry and queues an impression report for each filled slot. A tap on a slot's image or info
 * block opens that author and reports a click. The more container opens the listen screen and
 * reports a button click.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.explore.ListenActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class PodcastForYouViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;
    public View headerView;
    public View moreContainer;
    public List<AppCompatImageView> images;
    public List<TextView> titleViews;
    public List<TextView> listenNumViews;
    public List<ViewGroup> infoContainers;
    public List<View> playNumContainers;

    public PodcastForYouViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        // The order of the add calls below fixes the slot index. A third slot would need new view
        // ids here, a larger cap in the bindContent loop and new cases in onClick.
        images = new ArrayList<>();
        titleViews = new ArrayList<>();
        listenNumViews = new ArrayList<>();
        infoContainers = new ArrayList<>();
        playNumContainers = new ArrayList<>();
        titleView = itemView.findViewById(R.id.tv_title);
        headerView = itemView.findViewById(R.id.view_header);
        moreContainer = itemView.findViewById(R.id.more_container);
        images.add(itemView.findViewById(R.id.image_1));
        images.add(itemView.findViewById(R.id.image_2));
        titleViews.add(itemView.findViewById(R.id.tv_title1));
        titleViews.add(itemView.findViewById(R.id.tv_title2));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num1));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num2));
        infoContainers.add(itemView.findViewById(R.id.info_1));
        infoContainers.add(itemView.findViewById(R.id.info_2));
        playNumContainers.add(itemView.findViewById(R.id.play_num_container1));
        playNumContainers.add(itemView.findViewById(R.id.play_num_container2));

        // Only the more container, the two images and the two info blocks are clickable; the title
        // and the header get no listener.
        moreContainer.setOnClickListener(this);
        for (AppCompatImageView image : images) {
            image.setOnClickListener(this);
        }
        for (ViewGroup infoContainer : infoContainers) {
            infoContainer.setOnClickListener(this);
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {
        // A payload update runs the full bind, which also queues the per-slot impression reports
        // again.
        bindContent();
    }

    @Override
    public void bindContent() {
        // The slots are reset before the null checks, so a recycled card with no data, or with
        // fewer follows, shows blank slots. INVISIBLE keeps the layout space of a hidden info
        // block.
        for (AppCompatImageView image : images) {
            image.setImageDrawable(null);
        }
        for (TextView view : titleViews) {
            view.setText("");
        }
        for (TextView view : listenNumViews) {
            view.setText("");
        }
        for (ViewGroup infoContainer : infoContainers) {
            infoContainer.setVisibility(View.INVISIBLE);
        }
        if (null == data) return;
        List<FollowLabelData> labelDatas = data.follows;
        if (labelDatas == null) return;
        // Both bounds apply. With five follows only slots 0 and 1 fill; with one follow only slot
        // 0 fills and slot 1 stays cleared.
        for (int i = 0; i < labelDatas.size() && i < 2; i++) {
            FollowLabelData labelData = labelDatas.get(i);
            // A null entry shows the default image with its info hidden, and no impression is
            // reported for it.
            if (labelData == null) {
                images.get(i).setImageResource(R.drawable.ic_default);
                titleViews.get(i).setText("");
                listenNumViews.get(i).setText("");
                infoContainers.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            // The logo is centre-cropped with 4dp rounded corners, and the dp value is converted
            // to pixels for the device density.
            ImageUtils.loadWithTransform(itemView.getContext(), labelData.logo, images.get(i),
                    R.drawable.ic_default, R.drawable.ic_default, new CenterCrop(),
                    new RoundedCorners(NewsUtils.intDpToPx(itemView.getContext(), 4)));
            titleViews.get(i).setText(labelData.getName());
            listenNumViews.get(i).setText(StringUtils.formatCount(labelData.viewNum));
            // The count text is always set, but its container is hidden when viewNum is zero or
            // less.
            playNumContainers.get(i).setVisibility(labelData.viewNum > 0 ? View.VISIBLE : View.GONE);
            infoContainers.get(i).setVisibility(View.VISIBLE);

            // The impressions are reported here, once per filled slot on every bind, not through
            // createImpressionReportBuilder.
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.sid = data.sid;
            builder.itemId = labelData.id;
            builder.sourceType = "5";
            builder.action = "01";
            builder.followTopics = getSpecialCoverageId(data);
            builder.refer = getRefer();
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void onClick(View v) {
        if (data == null) return;
        int id = v.getId();
        // Any id not listed below, such as the title, falls through with no action.
        switch (id) {
            case R.id.image_1:
            case R.id.info_1:
                openAuthor(0);
                break;
            case R.id.image_2:
            case R.id.info_2:
                openAuthor(1);
                break;
            case R.id.more_container:
                // The "more" report has no itemId and uses the fixed refer "podcast_more" instead
                // of getRefer().
                ListenActivity.start(itemView.getContext());
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.sid = data.sid;
                builder.sourceType = "5";
                builder.action = "button_click";
                builder.refer = "podcast_more";
                Analytics.reportOrQueue(builder.build());
                break;
        }
    }

    /**
     * The list is checked again at tap time. An index past the end, for example 1 with a
     * one-element list, or a null entry, opens nothing and reports nothing.
     */
    public final void openAuthor(int index) {
        if (data != null) {
            List<FollowLabelData> labelDatas = data.follows;
            if (labelDatas != null && index < labelDatas.size()) {
                FollowLabelData labelData = labelDatas.get(index);
                if (labelData != null) {
                    PodcastAuthorActivity.start(activity, labelData.id);
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.sid = data.sid;
                    builder.itemId = labelData.id;
                    builder.sourceType = "5";
                    builder.action = "10";
                    builder.refer = getRefer();
                    Analytics.reportOrQueue(builder.build());
                }
            }
        }
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle data) {
        return null;
    }
}
