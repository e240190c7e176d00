/*
 * Renders a compact preview of an article inside a feed item, choosing which sections to show from
 * the article's showStyle. The constructor starts an asynchronous inflate of the content layout
 * and hands the result to an OriginContentBinder. Until this layout has children, setMdata only
 * records the article and returns. Once inflated, each setMdata call first hides every section and
 * resets the media box. For style 52 it then switches to the inner originContent and fills in the
 * header, the title with hashtags, up to five topic chips, and the style-specific media, vote,
 * background or link section.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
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

import androidx.annotation.NonNull;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;

import app.feed.item.ArticleFollowMapper;
import app.helper.AppUtils;
import app.media.download.MediaDownloader;
import app.push.notify.NewsUtils;
import app.rx.ClickableSpanBuilder;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;
import app.ui.custom.OriginContentBinder;
import app.util.FutureUtil;

import com.fentedex.news.offline.FlowLayout;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;
import com.transsnet.news.more.gh.R;
import com.fentedex.news.widget.CircleImageView;

import java.util.List;

public class OriginContentLayout extends FrameLayout {

    /**
     * The article currently being drawn; for style 52 setMdata replaces it with the inner
     * originContent, so after binding it can differ from the object that was passed in.
     */
    public ListArticle article;

    public TextView deletedText;
    //header
    public LinearLayout headerLayout;
    public CircleImageView publisherAvatar;
    public TextView publisherName;
    public TextView postTimeText;

    //title
    public TextView titleText;
    public FlowLayout topicLayout;

    //image,video,audio
    public RatioLayout mediaLayout;
    public CircleImageView coverImage;
    public ImageView playIcon;//icon
    public TextView durationText;
    public ImageView downloadButton;

    //vote
    public LinearLayout voteLayout;
    public TextView voteTitleText;

    //NormalBlog
    public RatioLayout backgroundLayout;
    public ImageView backgroundImage;
    public TextView backgroundTitleText;

    //LinkBlog
    public LinearLayout linkTextLayout;
    public TextView linkTextView;

    public CardView linkCard;
    public ImageView linkCardImage;
    public TextView linkCardTitle;
    public TextView linkDomainText;

    /**
     * Receives the outer article and serves as the download button's click handler in style 6;
     * while it is null the button is given a null click handler.
     */
    public MicroBlogFeedVideoViewHolder.VideoDownloadClickListener videoDownloadListener;

    public OriginContentLayout(Context context) {
        this(context, null);
    }

    public OriginContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        System.currentTimeMillis();
        // Inflation runs off the main thread, so the child view fields are not filled when the
        // constructor returns; setMdata checks getChildCount to skip binding until children exist.
        // The null root means the inflated view is not attached by the inflate call itself.
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(getContext());
        inflater.inflate(R.layout.layout_original_content, null, new OriginContentBinder(this));
        System.currentTimeMillis();
    }

    /**
     * The gate is the current article's title, not the title argument, so while article.title is
     * null titleText is left untouched even when a title is given. A null hashTag list shows the
     * plain title without colouring.
     */
    public final void setTitleWithHashTags(String title, List<HashTag> hashTag) {
        CharSequence resultTitle = title;
        if (article.title != null) {
            Context context = getContext();
            if (hashTag != null) {
                ClickableSpanBuilder builder = new ClickableSpanBuilder(title);
                for (HashTag tag : hashTag) {
                    // Tags without a colour fall back to #493de8, the same colour used for topic
                    // chips below.
                    String color = tag.getColor();
                    if (color == null) {
                        color = "#493de8";
                    }
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot parse.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    int start = tag.getStart();
                    // Each tag colours the range from start up to, but not including, start plus
                    // length; a tag at start 4 with length 6 colours characters 4 to 9.
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the range start take the
                    // colour, but not text inserted at its end.
                    builder.setSpan(colorSpan, start, start + tag.getLength(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                resultTitle = builder;
            }
            titleText.setVisibility(VISIBLE);
            titleText.setText(resultTitle);
        }

    }

    /**
     * mData is stored even before inflation, but views are drawn only by a call made after the
     * layout has children.
     */
    public void setMdata(@NonNull ListArticle mData) {
        article = mData;
        if (getChildCount() == 0 ) {
            return;
        }
        // Every section is hidden and the media box is restored to a 1.77 ratio at full parent
        // width before binding, because an earlier call may have shown another section or changed
        // the ratio in styles 5 and 6.
        deletedText.setVisibility(GONE);
        headerLayout.setVisibility(GONE);
        titleText.setVisibility(GONE);
        mediaLayout.setVisibility(GONE);
        mediaLayout.setRatio(1.77F);
        mediaLayout.setWidthRatioInParent(1F);
        backgroundLayout.setVisibility(GONE);
        voteLayout.setVisibility(GONE);
        linkTextLayout.setVisibility(GONE);
        linkCard.setVisibility(GONE);
        playIcon.setVisibility(GONE);
        if (downloadButton != null) {
            // INVISIBLE rather than GONE keeps the download button's space reserved in the layout.
            downloadButton.setVisibility(View.INVISIBLE);
        }
        durationText.setVisibility(GONE);
        // Style 52 wraps another article in originContent; with no inner article only the deleted
        // notice is shown, using originDeleteReason when it is non-empty and the post_deleted
        // string otherwise.
        if (mData.showStyle == 52 && mData.originContent == null) {
            deletedText.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(article.originDeleteReason)) {
                deletedText.setText(R.string.post_deleted);
            } else {
                deletedText.setText(article.originDeleteReason);
            }
            return;
        }

        if (mData.showStyle == 52) {
            // From here on article is the inner content while mData still refers to the outer
            // object; style 6 relies on that difference for its download listener and sensitivity
            // check.
            article = mData.originContent;
        }
        new ArticleFollowMapper().mapArticle(article);

        headerLayout.setVisibility(VISIBLE);
        ArticleSource publisher = article.publisher;

        publisherName.setVisibility(View.GONE);
        publisherAvatar.setVisibility(View.GONE);
        postTimeText.setVisibility(View.GONE);

        // Without a publisher the name, avatar and time stay hidden, although headerLayout itself
        // is visible.
        if (publisher != null) {
            publisherName.setVisibility(View.VISIBLE);
            publisherAvatar.setVisibility(View.VISIBLE);
            postTimeText.setVisibility(View.VISIBLE);
            publisherName.setText(publisher.name);
            // The avatar uses logo and falls back to authorLogo only when logo is null.
            String url = publisher.logo == null ? publisher.authorLogo : publisher.logo;
            ImageUtils.loadIntoView(publisherAvatar, url, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            String time = TimeUtils.formatTimeAgo(article.postTime, false, true);
            postTimeText.setText(time);
        }

        // Reads from article, which is the inner content for style 52.
        setTitleWithHashTags(article.title, article.hashTag);

        TopicVOBean topicVO = article.topicVO;
        if (topicLayout != null) {
            topicLayout.setVisibility(View.GONE);
        }
        // Chips from a previous bind are removed before new ones are added, so repeated calls do
        // not pile them up.
        if (topicLayout != null && topicLayout.getChildCount() > 0) {
            topicLayout.removeAllViews();
        }
        if (topicVO != null) {
            if (topicVO.topicList != null && !topicVO.topicList.isEmpty()) {
                if (topicLayout != null) {
                    topicLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < topicVO.topicList.size(); i++) {
                    // At most five chips are created; with seven topics only indices 0 to 4 are
                    // shown.
                    if (i >= 5) {
                        break;
                    }
                    RelatedTopicsBean topic = topicVO.topicList.get(i);
                    if (topicLayout != null) {
                        Context topicContext = getContext();
                        String topicName = topic.getTopicName();
                        TextView textView = new TextView(topicContext);
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Chips get a 4dp end margin and are capped at 200dp wide, with longer
                        // names ellipsized on a single 15sp line.
                        params.setMarginEnd(AppUtils.dpToPxForContext(topicContext, 4));
                        textView.setLayoutParams(params);
                        textView.setTextColor(Color.parseColor("#493de8"));
                        textView.setPadding(0, 0, 0, 0);
                        textView.setMaxWidth(AppUtils.dpToPxForContext(topicContext, 200));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setText(String.format("#%s", topicName));
                        topicLayout.addView(textView);
                    }

                }
            }
        }

        int mShowStyle = article.showStyle;
        // For these image styles the first image URL becomes the cover, and the audio badge with
        // its duration appears only when isAudio is set and audioVO exists.
        if (mShowStyle == 1 || mShowStyle == 2 || mShowStyle == 7) {
            if (!FutureUtil.isEmpty(article.imgUrls)) {
                mediaLayout.setVisibility(VISIBLE);
                ImageUtils.loadIntoView(coverImage, article.imgUrls.get(0), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            }
            AudioVO audioVO = article.audioVO;
            if (article.isAudio && audioVO != null) {
                playIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.svg_notification_listening_icon);
                String time = NewsUtils.formatSeconds((float) audioVO.audioTime);
                durationText.setText(time);
            }

        } else if (mShowStyle == 400 || mShowStyle == 401) {
            // Styles 400 and 401 show the audio badge whenever audioVO is present, without
            // checking isAudio.
            if (!FutureUtil.isEmpty(article.imgUrls)) {
                mediaLayout.setVisibility(VISIBLE);
                ImageUtils.loadIntoView(coverImage, article.imgUrls.get(0), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            }

            AudioVO audioVO = article.audioVO;
            if (audioVO != null) {
                playIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.svg_notification_listening_icon);
                String time = NewsUtils.formatSeconds((float) audioVO.audioTime);
                durationText.setText(time);
            }
        } else if (mShowStyle == 201 || mShowStyle == 202) {
            // The play icon and duration are made visible before the video is checked; with no
            // video the method returns here and the remaining steps are skipped.
            mediaLayout.setVisibility(VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            ListVideo video = FutureUtil.isEmpty(article.videos) ? null : article.videos.get(0);
            if (video == null) {
                return;
            }
            // Replaces the displayed title with the video's title, without hashtag colouring; this
            // still shows only while article.title is non-null.
            setTitleWithHashTags(video.title, null);
            playIcon.setImageResource(R.drawable.ic_icons_video);
            durationText.setText(video.duration);

            if (!FutureUtil.isEmpty(video.coverUrls)) {
                // The first fuzzy image URL, or an empty string when there is none, is passed to
                // loadIntoView along with the cover.
                String fuzzy = video.fuzzyImgUrls != null && video.fuzzyImgUrls.size() != 0 ? video.fuzzyImgUrls.get(0) : "";
                String cover = video.coverUrls.get(0);
                ImageUtils.loadIntoView(coverImage, cover, fuzzy, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            }
        } else if (mShowStyle == 600) {
            // Vote posts show the vote title in their own section instead of titleText; voteVO
            // must be non-null here.
            titleText.setVisibility(GONE);
            voteLayout.setVisibility(VISIBLE);
            voteTitleText.setText(article.voteVO.getTitle());
        } else if (mShowStyle == 5) {
            // When microblog files are attached, the first one's share image fills a square box at
            // 70% of the parent width. Without files, a non-empty backgroundPic replaces titleText
            // with the title drawn in the background section.
            List<MicroBlog> files = article.microblogVOS;
            if (files != null && files.size() > 0) {
                mediaLayout.setVisibility(VISIBLE);
                String cover = NewsUtils.getMicroBlogShareImage(files.get(0), false);
                ImageUtils.loadIntoView(coverImage, cover, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                mediaLayout.setRatio(1F);
                mediaLayout.setWidthRatioInParent(0.7F);
            } else {
                if (!TextUtils.isEmpty(article.backgroundPic)) {
                    titleText.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.VISIBLE);
                    backgroundTitleText.setText(article.title);
                    ImageUtils.loadIntoView(backgroundImage, article.backgroundPic, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                } else {
                    backgroundLayout.setVisibility(View.GONE);
                }
            }
        } else if (mShowStyle == 6) {
            List<MicroBlog> microblogs = article.microblogVOS;
            if (microblogs != null && microblogs.size() > 0) {
                mediaLayout.setVisibility(VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                MicroBlog microvo = microblogs.get(0);
                ImageUtils.loadIntoView(coverImage, microvo.thumbnail, microvo.fuzzyUrl, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                playIcon.setImageResource(R.drawable.ic_icons_video);
                durationText.setText(NewsUtils.formatSeconds(microvo.videoTime));

                // Landscape videos (width greater than height) use 1.77, all others, including
                // square ones, use 1.
                if (microvo.width > microvo.height) {
                    mediaLayout.setRatio(1.77F);
                } else {
                    mediaLayout.setRatio(1F);
                }

                // the listener and the sensitivity check use the outer (reposting) article
                if (videoDownloadListener != null) {
                    videoDownloadListener.article = mData;
                }
                if (downloadButton != null) {
                    downloadButton.setTag(microvo);
                    downloadButton.setOnClickListener(videoDownloadListener);
                    // The download status for the original video URL picks the icon: 2 shows
                    // video_loading, 3 shows video_done, and any other value shows the download
                    // icon.
                    int status = MediaDownloader.getDownloadStatus(microvo.originUrl);
                    if (status == 2) {
                        downloadButton.setImageResource(R.drawable.video_loading);
                    } else if (status == 3) {
                        downloadButton.setImageResource(R.drawable.video_done);
                    } else {
                        downloadButton.setImageResource(R.drawable.ic_news_video_download);
                    }
                    // A sensitive outer publisher keeps the button hidden and ends binding here.
                    if (mData.publisher != null && mData.publisher.isSensitive) {
                        downloadButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // videoTime is in the unit handed to formatSeconds, and anything above 60 × 30
                    // = 1800 hides the button: 1801 hides it, 1800 shows it.
                    downloadButton.setVisibility(microvo.videoTime > (60 * 30) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        } else if (mShowStyle == 51) {
            List<MicroBlog> microblogs = article.microblogVOS;
            // Link posts use the first microblog's link fields: with no image a plain text row is
            // shown, otherwise a card with image, title and host. An empty or missing title falls
            // back to the url.
            if (microblogs != null && microblogs.size() > 0) {
                MicroBlog microvo = article.microblogVOS.get(0);
                String image = microvo.linkImage;
                String title = microvo.linkTitle;
                String url = microvo.linkUrl;
                if (TextUtils.isEmpty(image)) {
                    linkTextLayout.setVisibility(VISIBLE);
                    linkCard.setVisibility(GONE);
                    linkTextView.setText(TextUtils.isEmpty(title) ? url : title);
                } else {
                    linkTextLayout.setVisibility(GONE);
                    linkCard.setVisibility(VISIBLE);
                    linkCardTitle.setText(TextUtils.isEmpty(title) ? url : title);
                    linkDomainText.setText(NewsUtils.getHost(url));
                    ImageUtils.loadIntoView(linkCardImage, image, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }
            }
        }
    }

    /**
     * Must be called before setMdata for a style 6 item, since the listener is attached to the
     * download button only during binding.
     */
    public void setVideoDownloadListener(MicroBlogFeedVideoViewHolder.VideoDownloadClickListener videoDownloadListener) {
        this.videoDownloadListener = videoDownloadListener;
    }
}
