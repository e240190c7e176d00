/*
 * Binds one feed article to a row showing a title, an optional first picture, the publisher name
 * and logo, a relative post time, a comment count and, for audio articles, a listening badge in a
 * normal or an error style. initView looks up the child views and makes this holder the click
 * listener for the row, the not-interest button and both audio badges. bindContent relies on those
 * fields and tags each of these clickable views with the bound article, so onClick reads the
 * article back from whichever view was tapped. onClick then picks an action from the view id:
 * start playback, open the article, or open ReportActivity.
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

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class SinglePicViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;
    public ImageView picView;

    public TextView sourceView;
    public ImageView logoView;

    public TextView publishTimeView;
    public View commentPicContainer;
    public TextView commentNumView;

    public ImageView notInterestView;

    public View picContainer;

    // audio
    public View listeningNormalContainer;
    public View listeningErrorContainer;
    public TextView listeningDurationView;
    public TextView listeningSizeView;
    public ImageView listeningNormalEarphoneView;
    public ImageView listeningErrorEarphoneView;

    public SinglePicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        titleView = view.findViewById(R.id.title);
        picView = view.findViewById(R.id.pic);

        sourceView = view.findViewById(R.id.source);
        logoView = view.findViewById(R.id.logo_img);

        publishTimeView = view.findViewById(R.id.publish_time);
        commentPicContainer = view.findViewById(R.id.comment_pic);
        commentNumView = view.findViewById(R.id.comment_num);

        notInterestView = view.findViewById(R.id.not_interest);
        notInterestView.setOnClickListener(this);
        view.setOnClickListener(this);

        picContainer = view.findViewById(R.id.pic_container);

        // audio
        listeningErrorContainer =  view.findViewById(R.id.listening_error_container_layout);
        listeningNormalContainer =  view.findViewById(R.id.listening_normal_container_layout);
        listeningErrorEarphoneView = view.findViewById(R.id.listening_error_earphone_view);
        listeningNormalEarphoneView = view.findViewById(R.id.listening_normal_earphone_view);
        listeningSizeView = view.findViewById(R.id.listening_size_view);
        listeningDurationView = view.findViewById(R.id.listening_duration_view);

        listeningErrorContainer.setOnClickListener(this);
        listeningNormalContainer.setOnClickListener(this);

    }


    @Override
    public void bindPayload(int position, @NonNull ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        // The holder is reused for different articles, so the picture is cleared and hidden first.
        // Without this, a row with no image URLs would keep showing the previous row's picture.
        picView.setImageDrawable(null);
        picView.setVisibility(View.GONE);
        picContainer.setVisibility(View.GONE);

        final ListArticle data = this.data;

        // These tags are the only way onClick gets the article, because it reads v.getTag() rather
        // than this.data.
        itemView.setTag(data);
        notInterestView.setTag(data);

        final String filterName = getFilterName(data);
        titleView.setText(AppUtils.buildSubtitleSpan(data, filterName));
        super.updateTitleColor(titleView, data.isClicked);


        List<String> imgUrls = data.imgUrls;
        // Only the first URL is loaded. A null or empty list leaves the picture hidden by the
        // reset above.
        if (imgUrls != null && imgUrls.size() > 0) {
            picContainer.setVisibility(View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
            ImageUtils.loadIntoView(picView, data.imgUrls.get(0), null,
                    R.drawable.ic_default, R.drawable.ic_default);
        }

        // With no publisher, both the name and the logo are hidden. With a publisher but a null or
        // empty logo string, the name still shows and only the logo is hidden.
        if (data.publisher != null) {
            sourceView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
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
        // The count text is set even when it is zero; the check below then decides whether the
        // count and its icon are visible at all.
        commentNumView.setText(StringUtils.formatCount(data.commentNum));

        if (data.commentNum == 0) {
            commentPicContainer.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        } else {
            commentPicContainer.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
        }

        AudioVO audioVO = data.audioVO;
        // The badge needs both the isAudio flag and a non-null audioVO. Otherwise the else branch
        // hides both containers and the duration, so a recycled row does not keep a stale badge.
        if (data.isAudio && audioVO != null) {
            listeningErrorContainer.setTag(data);
            listeningNormalContainer.setTag(data);

            // normal or error
            if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                listeningErrorContainer.setVisibility(View.VISIBLE);
                // While the article is playing, the colours are inverted: a white earphone on a
                // red background, instead of a black earphone on a white one.
                if (data.isAudioPlaying) {
                    listeningErrorEarphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningErrorEarphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningNormalContainer.setVisibility(View.GONE);
            } else {
                listeningNormalContainer.setVisibility(View.VISIBLE);
                listeningSizeView.setText(NewsUtils.formatSizeMb(audioVO.audioSize));
                if (data.isAudioPlaying) {
                    // 0xFFFFFFFF is opaque white, which matches the white earphone on the red
                    // playing background.
                    listeningSizeView.setTextColor(0xFFFFFFFF);
                    listeningNormalEarphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
                    listeningNormalEarphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningErrorContainer.setVisibility(View.GONE);
            }

            // time visible or gone
            long audioTime = audioVO.audioTime;
            // Whether the duration shows depends only on audioTime being above zero. This is
            // independent of the normal or error style, so an error badge can still show a
            // duration.
            if (audioTime > 0) {
                listeningDurationView.setVisibility(View.VISIBLE);
                listeningDurationView.setText(NewsUtils.formatDuration(audioTime));
            } else {
                listeningDurationView.setVisibility(View.GONE);
            }

        } else {
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in bindContent to the same article on all four clickable views, so this
        // cast matches whichever of them was tapped.
        ListArticle article = (ListArticle) v.getTag();
        int id = v.getId();
        if (id == R.id.listening_error_container_layout
                || id == R.id.listening_normal_container_layout) {
            // Playback starts only when the article is not already playing, so tapping a playing
            // badge does not restart it. The article is opened either way.
            if (!article.isAudioPlaying) {
                playAudioArticle(article);
            }

            openArticle(article, false);
        } else if (id == R.id.not_interest) {
            ReportActivity.start(activity, article, this.channelId, null, false);
        } else {
            // A plain row tap also starts playback, but only when the holder's channel id equals
            // "listening". In other channels it just opens the article.
            if (TextUtils.equals(channelId, "listening")) {
                if (!article.isAudioPlaying) {
                    playAudioArticle(article);
                }
            }
            openArticle(article, false);
        }
    }


}
