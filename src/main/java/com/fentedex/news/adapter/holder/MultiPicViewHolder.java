/*
 * Binds a feed article with a title, a strip of three images, publisher name and logo, post time
 * and comment count. bindContent resets the image strip before filling it, so a recycled row does
 * not keep another article's pictures. It also tags both the row and the not-interested button
 * with the article. onClick reads that tag back: the not-interested button opens ReportActivity,
 * and any other tap marks the article clicked and opens it.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.rx.ImageUtils;
import app.feed.ArticlePresenter;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.push.notify.NewsUtils;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

import app.helper.AppUtils;

public class MultiPicViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public View picList;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView notInterestButton;
    public TextView sourceText;
    public ImageView logoImage;
    public TextView publishTimeText;
    public TextView commentNumText;
    public View commentPicIcon;

    public MultiPicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleText = itemView.findViewById(androidx.work.R.id.title);
        picList = itemView.findViewById(R.id.pic_list);
        image1 = itemView.findViewById(R.id.image_1);
        image2 = itemView.findViewById(R.id.image_2);
        image3 = itemView.findViewById(R.id.image_3);
        sourceText = itemView.findViewById(R.id.source);
        logoImage = itemView.findViewById(R.id.logo_img);
        publishTimeText = itemView.findViewById(R.id.publish_time);
        commentNumText = itemView.findViewById(R.id.comment_num);
        commentPicIcon = itemView.findViewById(R.id.comment_pic);
        notInterestButton = itemView.findViewById(R.id.not_interest);
        // The row and the not-interested button share one handler, and onClick tells them apart by
        // view id.
        notInterestButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }


    @Override
    public void bindContent() {
        // Reset first: a recycled row may still hold a previous article's strip and images, and
        // this article may have too few URLs to replace them.
        picList.setVisibility(View.GONE);

        image1.setImageDrawable(null);
        image2.setImageDrawable(null);
        image3.setImageDrawable(null);

        ListArticle holder = this.data;

        itemView.setTag(holder);
        notInterestButton.setTag(holder);
        String title = getDisplayTitle(holder);
        titleText.setText(AppUtils.buildSubtitleSpan(holder, title));
        setTitleTextColor(titleText, holder.isClicked);
        List<String> holderImgUrls = holder.imgUrls;
        // The strip needs at least three URLs. With a list of two URLs it stays hidden and no
        // images load.
        if (holderImgUrls != null && holderImgUrls.size() > 2) {
            picList.setVisibility(View.VISIBLE);
            ImageUtils.loadIntoView(image1, holder.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
            ImageUtils.loadIntoView(image2, holder.imgUrls.get(1), null, R.drawable.ic_default, R.drawable.ic_default);
            ImageUtils.loadIntoView(image3, holder.imgUrls.get(2), null, R.drawable.ic_default, R.drawable.ic_default);
        }
        if (holder.publisher != null) {
            // Caps the publisher name at 120dp, converted to pixels for this screen's density.
            sourceText.setMaxWidth(NewsUtils.dipToPx(sourceText.getContext(), 120));
            sourceText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            sourceText.setText(holder.publisher.name);
            if (!TextUtils.isEmpty(holder.publisher.logo)) {
                logoImage.setVisibility(View.VISIBLE);
                ImageUtils.loadIntoView(logoImage, holder.publisher.logo, null, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                logoImage.setVisibility(View.GONE);
            }
        } else {
            sourceText.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
        }
        // The time text comes from postTime, and the audio flag from isAudioSource.
        publishTimeText.setText(TimeUtils.formatTimeAgo(holder.postTime, true, isAudioSource()));
        commentNumText.setText(StringUtils.formatCount(holder.commentNum));
        // A count of 0 hides both the number and its icon instead of showing zero.
        if (holder.commentNum == 0) {
            commentPicIcon.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            commentPicIcon.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // bindContent set this tag to the bound article on both clickable views.
        ListArticle holder = (ListArticle) v.getTag();
        if (v.getId() == R.id.not_interest) {
            ReportActivity.start(activity, holder, channelId, null, false);
        } else {
            // bindContent passes isClicked to setTitleTextColor, so the read color survives a
            // rebind. The direct color change shows it at once.
            holder.isClicked = true;
            titleText.setTextColor(publishTimeText.getResources().getColor(R.color.blue_grey));
            openArticle(holder, false);
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List payloads) {

    }
}
