/*
 * Binds one article to a list row showing its title, first cover image, publisher, relative post
 * time, comment count, editor-picks badge and listen-to-news controls. initView looks up every
 * view once and registers this holder as the click listener for the row, the not-interest icon and
 * both listening containers. bindContent writes the article into those views and puts the article
 * in the tag of each clickable view, and onClick reads it back from the tapped view's tag. Every
 * display branch sets visibility both ways, so a row bound earlier to another article keeps none
 * of that article's state.
 */
package com.fentedex.news.adapter.holder;

import android.graphics.Color;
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

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

import app.helper.AppUtils;

public class LatestPicHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public CircleImageView coverImage;
    public ImageView notInterestIcon;
    public TextView sourceText;
    public TextView publishTimeText;
    public CircleImageView logoImage;
    public TextView commentNumText;
    public View commentPicView;
    public View editorPicksContainer;
    //听新闻相关
    public View listeningErrorContainer, listeningNormalContainer;
    public ImageView listeningErrorEarphone, listeningNormalEarphone;
    public TextView listeningSizeText, listeningDurationText;

    public LatestPicHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleText = itemView.findViewById(R.id.title_text);
        coverImage = itemView.findViewById(R.id.pic);
        notInterestIcon = itemView.findViewById(R.id.not_interest);
        logoImage = itemView.findViewById(R.id.logo_img);
        sourceText = itemView.findViewById(R.id.source);
        publishTimeText = itemView.findViewById(R.id.publish_time);
        commentPicView = itemView.findViewById(R.id.comment_pic);
        commentNumText = itemView.findViewById(R.id.comment_num);
        // The row and the icon share one listener; onClick tells them apart by view id.
        notInterestIcon.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        editorPicksContainer = itemView.findViewById(R.id.editor_picks_container);
        //听新闻相关
        listeningErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
        listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
        listeningErrorEarphone = itemView.findViewById(R.id.listening_error_earphone_view);
        listeningNormalEarphone = itemView.findViewById(R.id.listening_normal_earphone_view);
        listeningSizeText = itemView.findViewById(R.id.listening_size_view);
        listeningDurationText = itemView.findViewById(R.id.listening_duration_view);
        // Both containers lead to the same onClick branch, which starts playback and then opens
        // the article.
        listeningErrorContainer.setOnClickListener(this);
        listeningNormalContainer.setOnClickListener(this);
    }

    @Override
    public void bindContent() {
        ListArticle article = data;

        // onClick casts these tags back to ListArticle, so they must be set on every bind before
        // the row can be tapped.
        itemView.setTag(article);
        notInterestIcon.setTag(article);

        String displayTitle = getDisplayTitle(article);
        CharSequence tempSpan = AppUtils.buildSubtitleSpan(article, displayTitle);

        // 列表标题展示
        titleText.setText(tempSpan);
        // 设置标题状态，已点击，未点击
        setTitleTextColor(titleText, article.isClicked);

        // 设置封面图片
        if (article.imgUrls != null && article.imgUrls.size() != 0) {
            coverImage.setVisibility(View.VISIBLE);
            ImageUtils.loadIntoView(coverImage, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            coverImage.setVisibility(View.GONE);
        }

        // 发布者
        if (article.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);

            // Caps long publisher names at 120dp converted for this context's density, e.g. 360px
            // at density 3.
            sourceText.setMaxWidth(AppUtils.dpToPxForContext(sourceText.getContext(), 120));

            sourceText.setText(article.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }
        // 发布时间
        publishTimeText.setText(TimeUtils.formatTimeAgo(article.postTime, true, this.isAudioSource()));
        // 评论数量
        int commentNum = article.commentNum;
        // Only an exact zero hides the icon and the number together; any other count goes through
        // formatCount.
        if (commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            String commentNumStrFormat = StringUtils.formatCount(commentNum);
            commentNumText.setText(commentNumStrFormat);
            commentPicView.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        }
        // 编辑推荐
        if (article.isEditorPicks) {
            editorPicksContainer.setVisibility(View.VISIBLE);
        } else {
            editorPicksContainer.setVisibility(View.GONE);
        }

        AudioVO audioVO = article.audioVO;
        // The audio controls need both the flag and a non-null audioVO; otherwise the else branch
        // hides both containers and the duration.
        if (article.isAudio && audioVO != null) {
            //听新闻相关
            listeningErrorContainer.setTag(article);
            listeningNormalContainer.setTag(article);
            //音频大小或地址无效
            if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                listeningErrorContainer.setVisibility(View.VISIBLE);
                // A playing article gets the white earphone on a red background; otherwise it gets
                // the black earphone on white. The normal branch recolours the size text the same
                // way.
                if (article.isAudioPlaying) {
                    listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningNormalContainer.setVisibility(View.GONE);
            } else {
                listeningNormalContainer.setVisibility(View.VISIBLE);
                listeningSizeText.setText(NewsUtils.formatSizeMb(audioVO.audioSize));
                if (article.isAudioPlaying) {
                    listeningSizeText.setTextColor(Color.WHITE);
                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningSizeText.setTextColor(listeningSizeText.getContext().getResources().getColor(R.color.charcoal_grey));
                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningErrorContainer.setVisibility(View.GONE);
            }
            //显示听新闻时长
            if (audioVO.audioTime > 0) {
                listeningDurationText.setVisibility(View.VISIBLE);
                listeningDurationText.setText(NewsUtils.formatDuration(audioVO.audioTime));
            } else {
                listeningDurationText.setVisibility(View.GONE);
            }
        } else {
            //不显示听新闻
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag was set in bindContent; listening containers carry it only when the audio branch
        // ran, which is also the only time they are visible.
        ListArticle article = (ListArticle) view.getTag();
        int id = view.getId();
        // Playback starts only if the article is not already playing, but the detail page opens in
        // both cases.
        if (id == R.id.listening_error_container_layout || id == R.id.listening_normal_container_layout) {
            //播放音频
            if (!article.isAudioPlaying) {
                playAudioArticle(article);
            }
            //跳转到文章详情页
            openArticle(article, false);

        } else if (id == R.id.not_interest) {
            ReportActivity.start(activity, article, channelId, null, false);
        } else {
            // 如果为听新闻页面,则播放音频
            if (TextUtils.equals(channelId, "listening")) {
                if (!article.isAudioPlaying) {
                    playAudioArticle(article);
                }
            }

            // 跳转到文章详情页
            openArticle(article, false);
        }
    }

    /**
     * Partial payload updates do nothing here, so any change to this row needs a full bindContent.
     */
    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List payloads) {
    }
}
