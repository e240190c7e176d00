/*
 * Extends the microblog feed holder to show the first microblog entry's link as a card, either a
 * small text-only card or a big card with an image, chosen by whether the link has an image URL.
 * Each style lives in a ViewStub that is inflated the first time it is made visible, and its child
 * views are then looked up once and cached in fields, with a null container field meaning not yet
 * inflated. A tap on either card opens the link through UIBusService and reports it; other clicks
 * go to the base class.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class LinkViewHolder extends MicroBlogFeedBaseViewHolder implements View.OnClickListener {
    //大图样式
    public ViewStub bigContainerStub;
    public ViewGroup bigContainer;
    public TextView bigTitleText;
    public ImageView linkImage;

    public TextView bigHostText;
    //小图样式
    public ViewStub smallContainerStub;
    public ViewGroup smallContainer;
    public TextView smallTitleText;
    public TextView smallHostText;


    public LinkViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        super.initView(itemView);
        // Setting a ViewStub to VISIBLE inflates it, and later setVisibility calls on the stub are
        // passed on to the inflated view, so these stub fields keep working as show/hide switches
        // after inflation.
        smallContainerStub = itemView.findViewById(R.id.small_container);
        bigContainerStub = itemView.findViewById(R.id.big_container);
    }

    @Override
    public void bindContent() {
        super.bindContent();
        ListArticle item = this.data;
        if (item == null) {
            return;
        }

        List<MicroBlog> microBlogs = item.microblogVOS;
        // An empty or null list hides both link styles.
        if (microBlogs != null && microBlogs.size() > 0) {
            MicroBlog link = microBlogs.get(0);
            String linkImg = link.linkImage;
            String linkTitle = link.linkTitle;
            String linkUrl = link.linkUrl;
            // A null or empty image URL picks the small style; in both styles an empty title falls
            // back to showing the raw URL.
            if (TextUtils.isEmpty(linkImg)) {
                smallContainerStub.setVisibility(View.VISIBLE);
                bigContainerStub.setVisibility(View.GONE);
                //小图样式
                if (smallContainer == null) {
                    smallContainer = itemView.findViewById(R.id.small_container);
                    smallTitleText = itemView.findViewById(R.id.link_title_small);
                    smallHostText = itemView.findViewById(R.id.tv_host_small);
                    smallContainer.setOnClickListener(this);
                }
                smallTitleText.setText(TextUtils.isEmpty(linkTitle) ? linkUrl : linkTitle);
                smallHostText.setText(NewsUtils.getHost(linkUrl));
            } else {
                smallContainerStub.setVisibility(View.GONE);
                bigContainerStub.setVisibility(View.VISIBLE);
                if (bigContainer == null) {
                    bigContainer = itemView.findViewById(R.id.big_container);
                    bigTitleText = itemView.findViewById(R.id.link_title_big);
                    linkImage = itemView.findViewById(R.id.link_image);
                    bigHostText = itemView.findViewById(R.id.tv_host_big);
                    bigContainer.setOnClickListener(this);
                }
                bigTitleText.setText(TextUtils.isEmpty(linkTitle) ? linkUrl : linkTitle);
                bigHostText.setText(NewsUtils.getHost(linkUrl));
                // The default image is set before the async load so a reused row does not keep the
                // previous link's picture while loading.
                linkImage.setImageResource(R.drawable.ic_default);
                ImageUtils.loadIntoView(linkImage, linkImg, null, R.drawable.ic_default, R.drawable.ic_default);
            }

        } else {
            smallContainerStub.setVisibility(View.GONE);
            bigContainerStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFollowRecommend() {
        super.hideFollowRecommend();
        smallContainerStub.setVisibility(View.GONE);
        bigContainerStub.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Uses the same first-entry rule as bindContent; if no UIBusService is available, nothing
        // is opened and nothing is reported.
        if (id == R.id.big_container || id == R.id.small_container) {
            //打开链接
            ListArticle item = this.data;
            if (item == null) {
                return;
            }
            List<MicroBlog> microBlogs = item.microblogVOS;
            if (microBlogs != null && microBlogs.size() > 0) {
                MicroBlog link = microBlogs.get(0);
                String linkUrl = link.linkUrl;
                UIBusService uiBusService = AppUtils.getService(UIBusService.class);
                if (uiBusService != null) {
                    uiBusService.openUri(linkUrl, null);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = item.id;
                    builder.sid = item.sid;
                    builder.channelId = this.channelId;
                    builder.sourceType = "4";
                    builder.action = "action_link_open";
                    builder.refer = getRefer();
                    // 上报打开链接
                    Analytics.reportOrQueue(builder.build());
                }
            }

        } else {
            super.onClick(view);
        }
    }

    @Override
    public String getReportType() {
        return "micro_blog_link";
    }
}
