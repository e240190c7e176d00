/*
 * Binds a text-only article row with a title, the publisher name and logo, a relative post time
 * and a comment count. initView makes this holder the click listener for the row and the
 * not-interest button. bindContent tags both with the article so onClick can read it back. Tapping
 * the not-interest button opens ReportActivity. Any other tap marks the article as clicked, greys
 * its title at once, and opens the article.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TextViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;

    public TextView sourceView;
    public ImageView logoView;

    public TextView publishTimeView;
    public View commentPicView;
    public TextView commentNumView;

    public ImageView notInterestView;

    public TextViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        titleView = view.findViewById(R.id.title);

        sourceView = view.findViewById(R.id.source);
        logoView = view.findViewById(R.id.logo_img);

        publishTimeView = view.findViewById(R.id.publish_time);
        commentPicView = view.findViewById(R.id.comment_pic);
        commentNumView = view.findViewById(R.id.comment_num);

        notInterestView = view.findViewById(R.id.not_interest);
        notInterestView.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void bindPayload(int position, @NonNull ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        final ListArticle data = this.data;

        // onClick reads the article from these tags, not from this.data.
        itemView.setTag(data);
        notInterestView.setTag(data);

        final String filterName = getFilterName(data);
        titleView.setText(AppUtils.buildSubtitleSpan(data, filterName));
        super.updateTitleColor(titleView, data.isClicked);

        // With no publisher, the name and logo are hidden. A publisher with a null or empty logo
        // string shows only the name.
        if (data.publisher != null) {
            sourceView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            // The source name is capped at 120 dp, converted to pixels by NewsUtils.dipToPx for
            // the current screen density. This keeps a long publisher name from squeezing the
            // other views on the line.
            sourceView.setMaxWidth(NewsUtils.dipToPx(sourceView.getContext(), 120));
            sourceView.setText(data.publisher.name);
            if (!TextUtils.isEmpty(data.publisher.logo)) {
                logoView.setVisibility(View.VISIBLE);
                ImageUtils.loadIntoView(logoView, data.publisher.logo, null,
                        R.drawable.ic_default, R.drawable.ic_default);
            } else {
                logoView.setVisibility(View.GONE);
            }
        } else {
            sourceView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        }

        publishTimeView.setText(TimeUtils.formatTimeAgo(data.postTime, true, isAudioSource()));
        commentNumView.setText(StringUtils.formatCount(data.commentNum));

        // A zero count hides both the comment icon and the count text; any other value shows the
        // formatted count.
        if (data.commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        } else {
            commentPicView.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        ListArticle article = (ListArticle) v.getTag();
        if (v.getId() == R.id.not_interest) {
            ReportActivity.start(activity, article, this.channelId, null, false);
        } else {
            // Setting isClicked makes later binds of this row colour the title through
            // updateTitleColor. The direct setTextColor call recolours the visible row now,
            // without waiting for a rebind.
            article.isClicked = true;
            titleView.setTextColor(publishTimeView.getResources().getColor(R.color.blue_grey));
            openArticle(article, false);
        }
    }

}
