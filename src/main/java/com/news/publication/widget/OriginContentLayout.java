/*
 * Shows a compact preview of an article. The constructor inflates a fixed layout and caches its
 * child views; setMdata then hides every optional section and turns on only those that the
 * article's showStyle calls for. For style 52 the preview shows the wrapped originContent article
 * instead, or a deletion notice when there is none. A shown article gets the publisher header, the
 * title with coloured hashtag spans and up to five topic chips, then one media, text-card, vote or
 * link section picked by the style switch. showTitle reads the article field, so setMdata sets it
 * first.
 */
package com.news.publication.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;

import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.helper.AppUtils;
import app.rx.ClickableSpanBuilder;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;
import app.push.notify.NewsUtils;
import app.util.FutureUtil;

import com.fentedex.news.offline.FlowLayout;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;

import java.util.ArrayList;
import java.util.List;

public class OriginContentLayout extends FrameLayout {
    public LinearLayout repostLayout;
    public CircleImage publisherImage;
    public TextView publisherName;
    public TextView postTime;
    public TextView titleView;
    public FlowLayout titleTopicsContainer;

    public RatioLayout mediaCard;
    public CircleImage mediaImage;
    public ImageView mediaTypeIcon;
    public TextView mediaDuration;
    public LinearLayout voteCard;
    public TextView voteText;

    public RatioLayout postTextCard;
    public ImageView postTextBackground;
    public TextView postTextView;

    public CardView linkImageCard;
    public ImageView linkImage;
    public TextView linkImageTitle;
    public TextView linkImageUrl;
    public LinearLayout linkDefault;
    public TextView linkDefaultUrl;

    public TextView originDeleteReason;
    /**
     * Holds the article currently displayed. For style 52 it is replaced by the wrapped
     * originContent, and showTitle checks this field's title.
     */
    public ListArticle article;

    public OriginContentLayout(Context context) {
        this(context, null);
    }

    public OriginContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout itself, so every findViewById below resolves inside the
        // inflated layout.
        inflate(getContext(), LayoutIds.post_layout_original_content, this);
        repostLayout = findViewById(ViewIds.repost_content);
        publisherImage = findViewById(ViewIds.publisher_image);
        publisherName = findViewById(ViewIds.publisher_name);
        postTime = findViewById(ViewIds.posttime);
        titleView = findViewById(ViewIds.title);
        titleTopicsContainer = findViewById(ViewIds.title_topics_container);

        mediaCard = findViewById(ViewIds.media_card);
        mediaImage = findViewById(ViewIds.media_image);
        mediaTypeIcon = findViewById(ViewIds.media_type);
        mediaDuration = findViewById(ViewIds.media_duration);
        voteCard = findViewById(ViewIds.vote_card);
        voteText = findViewById(ViewIds.vote_text);

        postTextCard = findViewById(ViewIds.post_text_card);
        postTextBackground = findViewById(ViewIds.post_text_background);
        postTextView = findViewById(ViewIds.post_text_textview);

        linkImageCard = findViewById(ViewIds.link_image_card);
        linkImage = findViewById(ViewIds.link_image);
        linkImageTitle = findViewById(ViewIds.link_image_title);
        linkImageUrl = findViewById(ViewIds.link_image_url);
        linkDefault = findViewById(ViewIds.link_default);
        linkDefaultUrl = findViewById(ViewIds.link_default_url);

        originDeleteReason = findViewById(ViewIds.originDeleteResaon);

        // Auto-sizing is switched on first. The range below then sets how far the text card's text
        // may shrink to fit the card.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(postTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            postTextView,
            1,/*最小字号*/
            22,/*最大字号*/
            1,/*步长，默认为1*/
            TypedValue.COMPLEX_UNIT_DIP/*字号单位：sp， dp*/);
    }

    /**
     * Views are reused across bindings, so each call first hides every optional section and resets
     * the media card to ratio 1.77 at full parent width. The switch below turns on only what it
     * needs. A null article is stored but changes no views, so whatever was shown before stays on
     * screen.
     */
    public void setMdata(ListArticle article) {
        this.article = article;
        if (article == null) {
            return;
        }

        originDeleteReason.setVisibility(View.GONE);
        repostLayout.setVisibility(GONE);
        titleView.setVisibility(GONE);
        mediaCard.setVisibility(GONE);
        mediaCard.setRatio(1.77f);
        mediaCard.setWidthRatioInParent(1f);

        postTextCard.setVisibility(GONE);
        voteCard.setVisibility(GONE);

        linkDefault.setVisibility(GONE);
        linkImageCard.setVisibility(GONE);

        mediaTypeIcon.setVisibility(GONE);
        mediaDuration.setVisibility(GONE);

        // Style 52 with no originContent shows only the deletion notice and returns with every
        // other section hidden. The notice uses the article's own reason when it is non-empty and
        // a default string otherwise.
        if (article.showStyle == 52 && article.originContent == null) {
            originDeleteReason.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(article.originDeleteReason)){
                originDeleteReason.setText(StringIds.post_post_deleted);
            }else{
                originDeleteReason.setText(article.originDeleteReason);
            }

            return;
        }

        // Both the field and the local variable switch to the wrapped article. The rest of the
        // method and showTitle then render that article, and the switch uses its own showStyle.
        if (article.showStyle == 52) {
            this.article = article.originContent;
            article = this.article;
        }

        repostLayout.setVisibility(View.VISIBLE);
        ArticleSource publisher = article.publisher;

        publisherName.setVisibility(GONE);
        publisherImage.setVisibility(GONE);
        postTime.setVisibility(GONE);

        // The header views hidden just above reappear only when there is a publisher. The avatar
        // uses logo and falls back to authorLogo when logo is null.
        if (publisher != null) {
            publisherName.setVisibility(View.VISIBLE);
            publisherImage.setVisibility(View.VISIBLE);
            postTime.setVisibility(View.VISIBLE);
            publisherName.setText(publisher.name);
            ImageUtils.loadIntoView(
                publisherImage,
                publisher.logo != null ? publisher.logo : publisher.authorLogo,
                null,
                DrawableIds.post_ic_follow_default,
                DrawableIds.post_ic_follow_default
            );

            String time = TimeUtils.formatTimeAgo(article.postTime, false, true);
            postTime.setText(time);
        }

        // The title is set before the switch because some cases change it: the vote case and the
        // background-text case hide it, and the video case overwrites it.
        showTitle(article.title, article.hashTag);
        showTitleTopics(article);

        switch (article.showStyle) {
            case 1:
            case 2:
            case 7: {
                // Only the first image is previewed. The audio badge appears only when isAudio is
                // set and audioVO exists.
                if (!FutureUtil.isEmpty(article.imgUrls)) {
                    mediaCard.setVisibility(View.VISIBLE);
                    ImageUtils.loadIntoView(mediaImage, article.imgUrls.get(0), null,
                        DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                }
                AudioVO audioVO = article.audioVO;
                if (article.isAudio && audioVO != null) {
                    mediaTypeIcon.setVisibility(View.VISIBLE);
                    mediaDuration.setVisibility(View.VISIBLE);
                    mediaTypeIcon.setImageResource(DrawableIds.ic_icons_listen_btn);
                    String audioDuration = NewsUtils.formatSeconds((float) audioVO.audioTime);
                    mediaDuration.setText(audioDuration);
                }
                break;
            }
            case 5: {
                // 微博
                List<MicroBlog> microblogVOS = article.microblogVOS;
                // getMicroblogPreviewUrls returns one entry per microblog, so get(0) is safe
                // whenever the list is non-empty. With microblogs, the first preview is shown in a
                // square card at 0.7 of the parent width. Without them but with a background
                // picture, the title moves from the title view onto the text card drawn over that
                // picture.
                if (microblogVOS != null && microblogVOS.size() > 0) {
                    mediaCard.setVisibility(View.VISIBLE);
                    ImageUtils.loadIntoView(mediaImage, getMicroblogPreviewUrls(microblogVOS).get(0), null,
                        DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                    mediaCard.setRatio(1.0f);
                    mediaCard.setWidthRatioInParent(0.7f);
                } else if (!TextUtils.isEmpty(article.backgroundPic)) {
                    titleView.setVisibility(View.GONE);
                    postTextCard.setVisibility(View.VISIBLE);
                    postTextView.setText(article.title);
                    ImageUtils.loadIntoView(postTextBackground, article.backgroundPic, null,
                        DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                } else {
                    postTextCard.setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                // 视频
                List<MicroBlog> microblogVOS = article.microblogVOS;
                // The first microblog supplies the thumbnail and the duration. A landscape size,
                // where width is greater than height, keeps 1.77; equal or taller sizes get a
                // square card.
                if (microblogVOS != null && microblogVOS.size() > 0) {
                    mediaCard.setVisibility(View.VISIBLE);
                    mediaTypeIcon.setVisibility(View.VISIBLE);
                    mediaDuration.setVisibility(View.VISIBLE);
                    MicroBlog microBlog = microblogVOS.get(0);
                    ImageUtils.loadIntoView(mediaImage, microBlog.thumbnail, null,
                        DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                    mediaTypeIcon.setImageResource(DrawableIds.post__icon_video);
                    mediaDuration.setText(NewsUtils.formatSeconds(microBlog.videoTime));
                    if (microBlog.width > microBlog.height)
                        mediaCard.setRatio(1.77f);
                    else
                        mediaCard.setRatio(1.0f);
                }
                break;
            }
            case 600: {
                // 投票
                titleView.setVisibility(View.GONE);
                voteCard.setVisibility(View.VISIBLE);
                voteText.setText(article.voteVO.title);
                break;
            }
            case 51: {
                // 网页
                List<MicroBlog> microblogVOS = article.microblogVOS;
                if (microblogVOS != null && microblogVOS.size() > 0) {
                    MicroBlog microBlog = article.microblogVOS.get(0);
                    String image = microBlog.linkImage;
                    String title = microBlog.linkTitle;
                    String url = microBlog.linkUrl;
                    // Without a link image, the plain link row shows the title, or the URL when
                    // the title is empty. With an image, the card shows the title the same way
                    // plus the URL's host only. An empty URL is passed through unparsed, so the
                    // host line stays empty.
                    if (TextUtils.isEmpty(image)) {
                        linkDefault.setVisibility(View.VISIBLE);
                        linkImageCard.setVisibility(View.GONE);

                        linkDefaultUrl.setText(TextUtils.isEmpty(title) ? url : title);
                    } else {
                        linkDefault.setVisibility(View.GONE);
                        linkImageCard.setVisibility(View.VISIBLE);

                        linkImageTitle.setText(TextUtils.isEmpty(title) ? url : title);
                        String host = TextUtils.isEmpty(url) ? url : Uri.parse(url).getHost();
                        linkImageUrl.setText(host);
                        ImageUtils.loadIntoView(linkImage, image, null,
                            DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                    }
                }
                break;
            }
            case 201:
            case 202: {
                // 视频
                mediaCard.setVisibility(View.VISIBLE);
                mediaTypeIcon.setVisibility(View.VISIBLE);
                mediaDuration.setVisibility(View.VISIBLE);
                // A missing or null first video, or an empty cover list, returns early with the
                // card already visible.
                ListVideo video = FutureUtil.isEmpty(article.videos) ? null : article.videos.get(0);
                if (video == null) {
                    return;
                }
                // The video's own title replaces the article title, and no hashtag colouring is
                // applied.
                showTitle(video.title, null);
                mediaTypeIcon.setImageResource(DrawableIds.post__icon_video);
                mediaDuration.setText(video.duration);

                if (FutureUtil.isEmpty(video.coverUrls)) {
                    return;
                }
                ImageUtils.loadIntoView(mediaImage, video.coverUrls.get(0), null,
                    DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                break;
            }
            case 400:
            case 401: {
                // 音频
                if (!FutureUtil.isEmpty(article.imgUrls)) {
                    mediaCard.setVisibility(View.VISIBLE);
                    ImageUtils.loadIntoView(mediaImage, article.imgUrls.get(0), null,
                        DrawableIds.post_ic_follow_default, DrawableIds.post_ic_follow_default);
                }
                AudioVO audioVO = article.audioVO;
                if (audioVO != null) {
                    mediaTypeIcon.setVisibility(View.VISIBLE);
                    mediaDuration.setVisibility(View.VISIBLE);
                    mediaTypeIcon.setImageResource(DrawableIds.ic_icons_listen_btn);
                    String audioDuration = NewsUtils.formatSeconds((float) audioVO.audioTime);
                    mediaDuration.setText(audioDuration);
                }
                break;
            }
        }
    }

    /**
     * With a tag list, each HashTag colours the characters from getStart onward for getLength
     * characters. It uses the tag's own colour string, or #493de8 when it has none. For example, a
     * tag at start 3 with length 4 colours characters 3 to 6. The early return reads
     * article.title, so article must be set before any call. Color.parseColor throws on a
     * malformed colour string.
     */
    public final void showTitle(String title, List<HashTag> hashTagList) {
        if (article.title == null) {
            return;
        }
        CharSequence displayTitle = title;
        if (hashTagList != null) {
            // SPAN_INCLUSIVE_EXCLUSIVE extends the colour to text inserted at a span's start but
            // not to text at its end.
            SpannableStringBuilder ssb = new ClickableSpanBuilder(title);
            for (HashTag ht : hashTagList) {
                int start = ht.getStart();
                int colorInt = Color.parseColor(ht.getColor() == null ? "#493de8" : ht.getColor());
                ssb.setSpan(new ForegroundColorSpan(colorInt), start, start + ht.getLength(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            displayTitle = ssb;
        }

        // setMdata hid the title view earlier, so it is shown again only here, when text is about
        // to be set.
        titleView.setVisibility(VISIBLE);
        titleView
            .setText(displayTitle);
    }

    /**
     * 获取微博图片url
     */
    private List<String> getMicroblogPreviewUrls(List<MicroBlog> microblogVOS) {
        // Produces exactly one URL per microblog, in order, so index 0 always matches the first
        // entry. Entries of type 1 give webpUrl, or else originUrl. Anything else, null entries
        // included, gives an empty placeholder. For example, [type 1 with only originUrl, type 2]
        // gives [originUrl, ""].
        List<String> imgUrls = new ArrayList<>();
        for (MicroBlog microBlog : microblogVOS) {
            if (microBlog != null && microBlog.type == 1) {
                if (!TextUtils.isEmpty(microBlog.webpUrl)) {
                    imgUrls.add(microBlog.webpUrl);
                } else if (!TextUtils.isEmpty(microBlog.originUrl)) {
                    imgUrls.add(microBlog.originUrl);
                } else {
                    // 占位图
                    imgUrls.add("");
                }
                continue;
            }
            // 占位图
            imgUrls.add("");
        }
        return imgUrls;
    }

    private void showTitleTopics(ListArticle article) {
        // The container may be missing from the layout, so every use is null-checked. It is hidden
        // and emptied first because the view is rebound for each article.
        if (titleTopicsContainer != null) {
            titleTopicsContainer.setVisibility(GONE);
        }
        if (titleTopicsContainer != null && titleTopicsContainer.getChildCount() > 0) {
            titleTopicsContainer.removeAllViews();
        }
        TopicVOBean topics = article.topicVO;
        if (topics == null || topics.topicList == null || topics.topicList.isEmpty()) {
            return;
        }
        if (titleTopicsContainer != null)
            titleTopicsContainer.setVisibility(VISIBLE);
        // At most five topics become chips. For example, eight topics show the first five, and two
        // topics show both.
        int max = 5;
        for (int i = 0; i < topics.topicList.size() && i < max; i++) {
            RelatedTopicsBean topic = topics.topicList.get(i);
            if (titleTopicsContainer != null)
                titleTopicsContainer.addView(newTopicTextView(getContext(), topic.getTopicName()));
        }
    }

    private TextView newTopicTextView(Context context, String text) {
        // Each chip is single-line text, at most 200dp wide and ellipsized at the end. It has a
        // 4dp end margin, uses the same #493de8 as default hashtags and is prefixed with #.
        TextView textView = new TextView(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(AppUtils.dpToPxForContext(context, 4));
        textView.setLayoutParams(lp);
        textView.setTextColor(Color.parseColor("#493de8"));
        textView.setPadding(0, 0, 0, 0);
        textView.setMaxWidth(AppUtils.dpToPxForContext(context, 200));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(String.format("#%s", text));
        return textView;
    }
}
