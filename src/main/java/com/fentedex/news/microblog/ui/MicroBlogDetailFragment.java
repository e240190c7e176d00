/*
 * Shows the detail page of one micro-blog post, which arrives as a parcelable argument and is read
 * in onCreate before onCreateView binds it to the views. onCreateView hides every content area and
 * then reveals the one that matches the post type: an image grid, text on a background picture, a
 * video player, a link preview or a reposted item. The title, topic tags, tribe card, location,
 * time and an ad request are handled the same way for every type. Bus subscriptions made in
 * onCreate update the post's like, comment, repost and share state and redraw the action bar, and
 * they are disposed in onDestroy. Lifecycle callbacks and player events pause, resume and release
 * the shared video player and send analytics reports.
 */
package com.fentedex.news.microblog.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import app.event.CommentRefreshEvent;
import app.event.LikeEvent;
import app.event.RepostEvent;
import app.event.ShareEvent;
import app.telephony.signal.TimeUtils;
import app.push.notify.NewsUtils;
import app.microblog.ui.CommentClickListener;
import app.microblog.ui.FollowLabelClickListener;
import app.microblog.ui.ShareClickListener;
import app.microblog.ui.TribeClickListener;
import app.microblog.ui.AdResponseObserver;
import app.media.download.MediaDownloader;
import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.rx.ClickableSpanBuilder;
import app.rx.NetworkUtil;
import app.rx.SharedPrefsHelper;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.analytics.Analytics;
import app.player.core.manager.VideoPlayerManager;
import app.player.core.layout.PlayerViewHelper;

import com.fentedex.common.report.Report;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.Location;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;
import com.fentedex.news.follow.homepage.LocationActivity;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.OriginContentLayout;
import com.netease.tech.uibus.UIBusService;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.gh.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Acts as the click listener for the share icons and the location row, and as the event listener
 * for its own player view. Most views and state are public fields, and several helpers receive
 * this fragment as an argument.
 */
public class MicroBlogDetailFragment extends Fragment implements View.OnClickListener,
        BaseVideoView.OnPlayEventListener {


    /**
     * Bundle key under which the post is stored as a parcelable and read back in onCreate.
     */
    private static final String ARG_ARTICLE = "article";

    /**
     * Used as the refer value in every report, as the position given to the action bar and hashtag
     * links, and as the ad position requested from the API.
     */
    private static final String POSITION_DETAIL = "microblog_detail";

    /**
     * Read only by resumeVideoPlayback, which resumes video only while this flag is true and
     * isPaused is false. It defaults to true, so with nothing else changing it the fragment counts
     * as visible.
     */
    public boolean isVisibleToUser = true;
    public boolean isPaused = false;

    /**
     * Set by pauseVideoPlayback and cleared by resumeVideoPlayback. It ensures that resume is
     * called on the player only after a matching pause from this fragment.
     */
    public boolean playbackStarted = false;

    /**
     * The post being shown. It stays null when no arguments were given, and each binding step
     * checks for that case.
     */
    public ListArticle article;


    public FrameLayout postTextCard;
    public ImageView postTextBackground;
    public TextView postTextAutosize;
    public TextView titleView;
    public ViewGroup titleTopicsContainer;
    public BaseVideoView playerView;
    public PhotoGroupView photoGroup;
    public OriginContentLayout originContentLayout;
    public AppCompatImageView shareFb;
    public AppCompatImageView shareWhatsapp;
    public AppCompatImageView shareTwitter;
    public ImageView downloadButton;
    public TextView timeBottom;
    public TextView locationInfo;
    public RatioLayout videoContainer;
    public CardView tribeCard;
    public CircleImageView tribeLogo;
    public TextView tribeName;


    public ViewGroup locationContainer;
    public BottomActionView actionButtons;

    /**
     * Found in onCreateView and not inflated anywhere in this class.
     */
    public ViewStub adContainer;

    public ViewGroup linkContainer;
    public ViewGroup smallContainer;
    public TextView linkTitleSmall;
    public TextView hostSmall;
    public ViewGroup bigContainer;
    public TextView linkTitleBig;
    public TextView hostBig;
    public ImageView linkImage;


    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until a type branch in onCreateView assigns the tracking label for the post kind.
     * The same label is passed to the action bar.
     */
    public String actionParam;

    /**
     * Created in onCreate with the activity. Its article is assigned in onCreateView, and it
     * serves both the video download button and the repost layout.
     */
    public MicroBlogFeedVideoViewHolder.VideoDownloadClickListener videoDownloadListener;

    /**
     * Acts only on type 16 posts, the type that onCreateView renders with the video player. It
     * marks playback as paused by this fragment so that resumeVideoPlayback later knows to resume
     * the player obtained through getInstance.
     */
    public void pauseVideoPlayback() {
        if (article != null && article.getType() == 16) {
            playbackStarted = true;
            VideoPlayerManager.getInstance(BaseApplication.instance).pause();
        }

    }

    /**
     * Resumes only when all of these hold: the fragment is not paused, it is visible, the post is
     * type 16, and a pause from this fragment is pending. Clearing the flag first means a second
     * call does nothing until the next pause.
     */
    public void resumeVideoPlayback() {
        if(!isPaused && isVisibleToUser) {
            if (article != null && article.getType() == 16 && playbackStarted) {
                playbackStarted = false;
                VideoPlayerManager.getInstance(BaseApplication.instance).resume();
            }
        }
    }


    @Override
    public void onFullPlay(long time) {
        // Sends one full-play report with progress fixed at "1". The played time passed in is not
        // used.
        if (article != null) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.action = "video_fullplay";
            builder.refer = POSITION_DETAIL;
            builder.progress = "1";
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void enterFullScreen() {
    }

    public void onExitFullscreen() {
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {

        // Every branch below needs the post, so clicks that arrive without one are ignored.
        if (article == null) {
            return;
        }

        switch (v.getId()) {
            // Each share icon passes a different app package name to NewsUtils.shareCircle, then
            // sends the same share report. The reports differ only in the builder variable used.
            case R.id.share_fb:
                NewsUtils.shareCircle(getActivity(), article, "com.facebook.katana");

                Report.Builder builder = new Report.Builder();
                builder.itemId = article.id;
                builder.sourceType = "4";
                builder.action = "22";
                builder.sid = article.sid;
                builder.refer = POSITION_DETAIL;

                Analytics.reportOrQueue(builder.build());
                break;
            case R.id.share_whatsapp:
                NewsUtils.shareCircle(getActivity(), article, "com.whatsapp");
                Report.Builder builder2 = new Report.Builder();
                builder2.itemId = article.id;
                builder2.sourceType = "4";
                builder2.action = "22";
                builder2.sid = article.sid;
                builder2.refer = POSITION_DETAIL;
                Analytics.reportOrQueue(builder2.build());
                break;
            case R.id.share_twitter:
                NewsUtils.shareCircle(getActivity(), article, "com.twitter.android");
                Report.Builder builder3 = new Report.Builder();
                builder3.itemId = article.id;
                builder3.sourceType = "4";
                builder3.action = "22";
                builder3.sid = article.sid;
                builder3.refer = POSITION_DETAIL;
                Analytics.reportOrQueue(builder3.build());
                break;
            case R.id.location_container:
                // Opens the location page only when the post has a location. When it has none,
                // onCreateView has already hidden this row.
                if (article != null) {
                    Location location = article.getLocation();
                    if (location != null) {
                        LocationActivity.start(getActivity(), location.getId());
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The article must be read here, before onCreateView, because every binding step and
            // bus handler uses it.
            article = getArguments().getParcelable(ARG_ARTICLE);
        }
        videoDownloadListener = new MicroBlogFeedVideoViewHolder.VideoDownloadClickListener(getActivity());
        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class)
            .subscribe(commentEvent -> {
                // Comment events are matched by topicId. The count changes only when the event's
                // commentTime differs from the one last stored, so a repeated event is not counted
                // twice. Example: commentNum 3, stored time T1, a new event at time T2 that is not
                // a delete gives commentNum 4 and stored time T2. Deletes never take the count
                // below 0. The comment button is refreshed even for a repeated event.
                if (commentEvent == null || !TextUtils.equals(commentEvent.topicId, article.topicId)) {
                    return;
                }
                if (commentEvent.commentTime != article.commentTime) {
                    if (!commentEvent.isDelete) {
                        article.commentNum++;
                    } else {
                        if (article.commentNum > 0) {
                            article.commentNum--;
                        }
                    }
                    article.commentTime = commentEvent.commentTime;
                }
                actionButtons.refreshAction("comment", null);
            });
        disposables.add(disposable);

        Disposable disposable2 = RxBus.Holder.INSTANCE.toObservable(LikeEvent.class)
            .subscribe(likeEvent -> {
                if (likeEvent == null || !TextUtils.equals(likeEvent.topicId, article.topicId)) {
                    return;
                }
                // Like state is kept as the string "1" or "0". The count moves only when the state
                // actually flips. Example: likeNum 10 and like "0", then a liked event gives 11
                // and "1". A second liked event leaves 11.
                boolean isLike = likeEvent.liked;
                boolean preIslike = "1".equals(article.like);
                if (isLike && !preIslike) {
                    article.likeNum = article.likeNum + 1;
                } else if (!isLike && preIslike) {
                    article.likeNum = article.likeNum - 1;
                }
                article.like = isLike ? "1" : "0";
                actionButtons.refreshAction("like", null);
            });
        disposables.add(disposable2);

        // The repost and share streams are composed with flowableToMainTransformer before
        // subscribing, while the comment and like streams above are not. These two streams match
        // on the article id, not the topic id.
        Disposable disposable3 = RxBus.Holder.INSTANCE.toObservable(RepostEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(repostEvent -> {
                if (repostEvent == null || !TextUtils.equals(repostEvent.articleId, article.id)) {
                    return;
                }
                actionButtons.refreshAction("repost", null);
            });
        disposables.add(disposable3);

        Disposable shareDisposable = RxBus.Holder.INSTANCE.toObservable(ShareEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(shareEvent -> {
                if (shareEvent == null || !TextUtils.equals(shareEvent.id, article.id)) {
                    return;
                }
                // isShare stops the share count from rising more than once for this post object,
                // however many matching share events arrive.
                if (!article.isShare) {
                    article.shareNum++;
                    article.isShare = true;
                    actionButtons.refreshAction("share", null);
                }
            });
        disposables.add(shareDisposable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_blog_detail, container, false);

        videoContainer = view.findViewById(R.id.video_container);

        adContainer = view.findViewById(R.id.ad_container);
        originContentLayout = view.findViewById(R.id.originalContentLayout);
        actionButtons = view.findViewById(R.id.action_buttons);

        linkContainer = view.findViewById(R.id.link_container);
        smallContainer = view.findViewById(R.id.small_container);
        bigContainer = view.findViewById(R.id.big_container);
        linkTitleSmall = view.findViewById(R.id.link_title_small);
        linkTitleBig = view.findViewById(R.id.link_title_big);
        linkImage = view.findViewById(R.id.link_image);
        hostSmall = view.findViewById(R.id.tv_host_small);
        hostBig = view.findViewById(R.id.tv_host_big);

        tribeCard = view.findViewById(R.id.card_tribe);
        tribeLogo = view.findViewById(R.id.iv_tribe_logo);
        tribeName = view.findViewById(R.id.tv_tribe_name);

        postTextCard = view.findViewById(R.id.post_text_card);
        postTextBackground = view.findViewById(R.id.post_text_background);
        postTextAutosize = view.findViewById(R.id.post_text_autosize);

        // Uniform auto-size lets the text on the background card shrink in 1 dip steps from 22 dip
        // down to 1 dip so that it fits the card.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(postTextAutosize, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(postTextAutosize, 1, 22, 1, TypedValue.COMPLEX_UNIT_DIP);

        titleView = view.findViewById(R.id.tv_title);
        titleTopicsContainer = view.findViewById(R.id.title_topics_container);
        photoGroup = view.findViewById(R.id.photo_group);
        playerView = view.findViewById(R.id.player_view);
        downloadButton = view.findViewById(R.id.exo_download);
        shareFb = view.findViewById(R.id.share_fb);
        shareWhatsapp = view.findViewById(R.id.share_whatsapp);
        shareTwitter = view.findViewById(R.id.share_twitter);
        timeBottom = view.findViewById(R.id.tv_time_bottom);
        locationInfo = view.findViewById(R.id.location_info);

        locationContainer = view.findViewById(R.id.location_container);

        // Caps the photo grid at nine images.
        photoGroup.setMaxPhotoNum(9);

        shareFb.setOnClickListener(this);
        shareWhatsapp.setOnClickListener(this);
        shareTwitter.setOnClickListener(this);
        locationContainer.setOnClickListener(this);


        // Binds the action bar and installs the comment interceptor before any null check, so both
        // receive the article even when it is null.
        actionButtons.bind(article, POSITION_DETAIL,
                getActivity(), null);
        actionButtons.actionInterceptor = new CommentClickListener(this, article);

        if (article != null) {
            String title = article.title == null ? "" : article.title;
            // Wraps hashtags in the title as links. A null title becomes an empty string, and the
            // title view is then hidden by the check below.
            CharSequence content = AppUtils.linkifyHashTags(getActivity(), titleView, title, article.hashTag, POSITION_DETAIL, actionParam, article.id, article.sid);
            titleView.setText(content);

            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }

        }

        if (article != null) {
            // The special coverage tag and the topic tags share the same container. The container
            // starts hidden and is shown only if either one exists.
            boolean isSpecial = false;
            if (article.specialCoverageVO != null) {
                isSpecial = true;
            }
            titleTopicsContainer.setVisibility(View.GONE);
            if (isSpecial) {
                final String tips = article.specialCoverageVO.getTips();
                titleTopicsContainer.setVisibility(View.VISIBLE);
                TextView tipsTextView = NewsUtils.createLinkTag(getContext(), tips, v -> {
                    SpecialTopicActivity.start(getActivity(),
                        article.specialCoverageVO.getId(), null, "");
                });
                titleTopicsContainer.addView(tipsTextView);
            }
            TopicVOBean topicVOBean = article.topicVO;
            if (topicVOBean != null) {
                List<RelatedTopicsBean> topics = topicVOBean.getTopicList();
                if (topics != null && !topics.isEmpty()) {
                    titleTopicsContainer.setVisibility(View.VISIBLE);
                    // one slot fewer when the special coverage tag is shown
                    final int tempCount;
                    // At most five tags appear in total. Example: with special coverage and seven
                    // topics, the container shows the special tag plus the first four topics.
                    // Without special coverage it shows the first five topics.
                    if (isSpecial) {
                        tempCount = 4;
                    } else {
                        tempCount = 5;
                    }
                    for (int i = 0; i < topics.size() && i < tempCount; i++) {
                        final RelatedTopicsBean topicsBean = topics.get(i);
                        TextView textView = NewsUtils.createLinkTag(getContext(), topicsBean.getTopicName(),
                            v -> NewsTopicHomepageActivity.start(
                                getActivity(), topicsBean.getTopicId()));
                        titleTopicsContainer.addView(textView);
                    }
                }
            }
        }


        if (article != null) {

            // Gives the download listener this post before either the video button or the repost
            // layout can use it.
            videoDownloadListener.article = article;


            // Every content area starts hidden, and at most one type branch below shows its own. A
            // type 150 post without a background picture, or an unlisted type, shows only the
            // title.
            videoContainer.setVisibility(View.GONE);
            photoGroup.setVisibility(View.GONE);
            postTextCard.setVisibility(View.GONE);
            linkContainer.setVisibility(View.GONE);
            originContentLayout.setVisibility(View.GONE);
            originContentLayout.setVideoDownloadListener(videoDownloadListener);


            if (downloadButton != null) {
                // FALSE is the default tag. The video branch replaces it with the MicroBlog to
                // download.
                downloadButton.setTag(Boolean.FALSE);
            }

            // A missing media list is treated as empty, so the size checks and loops below need no
            // null checks.
            List<MicroBlog> microBlogs = article.microblogVOS != null ? article.microblogVOS : new ArrayList<>();

            if (article.getType() == 15) {

                actionParam = "micro_blog_image";
                actionButtons.setActionParam(actionParam);

                photoGroup.setVisibility(View.VISIBLE);

                // Only a single image takes its own width and height as the grid's aspect ratio.
                // Two or more images keep the grid's default layout.
                if (microBlogs.size() == 1) {
                    photoGroup.setAspectRatio(microBlogs.get(0).width, microBlogs.get(0).height, true);
                }

                ArrayList<String> thumbnails = new ArrayList<>();
                ArrayList<String> original = new ArrayList<>();
                // Blurred fuzzyUrl images serve as thumbnails. The full images come from
                // NewsUtils.getMicroBlogShareImage, whose flag is true whenever there is more than
                // one image.
                for (MicroBlog microBlog : microBlogs) {
                    thumbnails.add(microBlog.fuzzyUrl);
                    original.add(NewsUtils.getMicroBlogShareImage(microBlog, microBlogs.size() != 1));
                }
                photoGroup.setPhotos(original, thumbnails);
                // Tapping a photo opens the full-screen viewer at that index and reports the open.
                photoGroup.setPhotoClickListener(position -> {
                    MicroBlogPhotoActivity.start(getContext(), article, position);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = article.id;
                    builder.sourceType = "4";
                    builder.sid = article.sid;
                    builder.action = "action_image_open";
                    builder.refer = POSITION_DETAIL;
                    Analytics.reportOrQueue(builder.build());
                });
            } else if (article.getType() == 150) {
                actionParam = "micro_blog_text";
                actionButtons.setActionParam(actionParam);
                // Text posts use the background card only when a background picture exists. In
                // that case the normal title is hidden and the raw title is drawn on the card.
                if (!TextUtils.isEmpty(article.backgroundPic)) {
                    titleView.setVisibility(View.GONE);
                    postTextCard.setVisibility(View.VISIBLE);
                    TextView textView = postTextAutosize;
                    CharSequence title = article.title;

                    List<HashTag> hashTags = article.hashTag;
                    if (hashTags != null) {
                        ClickableSpanBuilder builder = new ClickableSpanBuilder(title);
                        // Each hashtag becomes a clickable span over its start and length. A tag
                        // without a colour uses "#493de8". The link movement method is set only
                        // when at least one tag exists, so plain text keeps normal touch handling.
                        for (HashTag hashTag : hashTags) {
                            String colorStr = hashTag.getColor();
                            if (colorStr == null) {
                                colorStr = "#493de8";
                            }
                            builder.setClickSpan(hashTag.getStart(), hashTag.getLength(), Color.parseColor(colorStr), new FollowLabelClickListener(MicroBlogDetailFragment.this, hashTag));
                        }
                        if (hashTags.size() > 0) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        title = builder;
                    }

                    textView.setText(title);
                    ImageUtils.loadIntoView(postTextBackground, article.backgroundPic, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }

            } else if (article.getType() == 16) {
                actionParam = "micro_blog_video";
                actionButtons.setActionParam(actionParam);
                videoContainer.setVisibility(View.VISIBLE);
                if (microBlogs != null && microBlogs.size() > 0) {
                    MicroBlog microBlog = microBlogs.get(0);
                    if (microBlog != null) {
                        int width = microBlog.width;
                        int height = microBlog.height;
                        // Portrait or square videos get a ratio of 1. Example: a 720 wide by 1280
                        // high video gets a square container, while a 1280 by 720 video keeps the
                        // layout's own ratio.
                        if (height >= width) {
                            videoContainer.setRatio(1);
                        }

                        // The player is fully configured, including this fragment as its event
                        // listener, before autoplay may start it further down.
                        playerView.videoUrl = microBlog.originUrl;
                        playerView.sourceType = "201";
                        playerView.setActivity(getActivity());
                        playerView.setPreviewDuration(NewsUtils.formatSeconds(microBlog.videoTime));
                        playerView.getPreview().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        playerView.setEventListener(this);


                        // bind download button
                        if (downloadButton != null) {
                            downloadButton.setTag(microBlog);
                            downloadButton.setOnClickListener(videoDownloadListener);

                            if (article.getType() == 16) {
                                // Status 2 shows the loading icon and status 3 shows the done
                                // icon. Any other status shows the plain download icon.
                                int status = MediaDownloader.getDownloadStatus(microBlog.originUrl);
                                if (status == 2) {
                                    downloadButton.setImageResource(R.drawable.video_loading);
                                } else if (status == 3) {
                                    downloadButton.setImageResource(R.drawable.video_done);
                                } else {
                                    downloadButton.setImageResource(R.drawable.ic_news_video_download);
                                }
                            }

                            // INVISIBLE hides the button but keeps its space. Sensitive publishers
                            // never show it. Otherwise the 1800 second limit applies: a videoTime
                            // of 1801 hides the button, while exactly 1800 shows it.
                            if (article.publisher != null && article.publisher.isSensitive) {
                                downloadButton.setVisibility(View.INVISIBLE);
                            } else {
                                // hide download button if video time > 30 minutes
                                downloadButton.setVisibility(microBlog.videoTime > 1800 ? View.INVISIBLE : View.VISIBLE);
                            }
                        }

                        ImageUtils.loadWithThumbnail(getContext(), microBlog.thumbnail, microBlog.fuzzyUrl, playerView.getPreview());
                        // auto play on wifi, or on mobile data when that is allowed
                        if ("WIFI".equals(NetworkUtil.getNetworkType())
                                || SharedPrefsHelper.getNewsPrefs().getBoolean(
                                "autoplay_non_wifi", true)) {
                            playerView.startPlay();
                        }
                    }
                }


            } else if (article.getType() == 7000) {

                actionParam = "micro_blog_link";
                actionButtons.setActionParam(actionParam);
                linkContainer.setVisibility(View.VISIBLE);
                smallContainer.setVisibility(View.GONE);
                bigContainer.setVisibility(View.GONE);
                if (microBlogs != null && microBlogs.size() > 0) {
                    MicroBlog microBlog = microBlogs.get(0);
                    String imageUrl = microBlog.linkImage;
                    String title = microBlog.linkTitle;
                    String linkUrl = microBlog.linkUrl;
                    // Without a link image the compact layout is used. With one, the large layout
                    // shows the image. Both layouts fall back to the URL when the link title is
                    // empty.
                    if (TextUtils.isEmpty(imageUrl)) {
                        smallContainer.setVisibility(View.VISIBLE);
                        bigContainer.setVisibility(View.GONE);
                        linkTitleSmall.setText(TextUtils.isEmpty(title) ? linkUrl : title);
                        hostSmall.setText(NewsUtils.getHost(linkUrl));

                    } else {
                        smallContainer.setVisibility(View.GONE);
                        bigContainer.setVisibility(View.VISIBLE);
                        linkTitleBig.setText(TextUtils.isEmpty(title) ? linkUrl : title);
                        hostBig.setText(NewsUtils.getHost(linkUrl));
                        ImageUtils.loadIntoView(linkImage, imageUrl, null, R.drawable.ic_default, R.drawable.ic_default);
                    }
                    // The URI is opened through UIBusService. If no service is registered, the tap
                    // does nothing.
                    linkContainer.setOnClickListener(v -> {
                        UIBusService service = AppUtils.getService(UIBusService.class);
                        if (service != null) {
                            service.openUri(linkUrl, null);
                        }
                    });
                }

            } else if (article.getType() == 7002) {
                actionParam = "micro_blog_repost";
                actionButtons.setActionParam(actionParam);
                // Reposts delegate all rendering of the original item to OriginContentLayout, and
                // a tap on it is handled by ShareClickListener.
                originContentLayout.setVisibility(View.VISIBLE);
                originContentLayout.setMdata(article);
                originContentLayout.setVideoDownloadListener(videoDownloadListener);
                originContentLayout.setOnClickListener(new ShareClickListener(MicroBlogDetailFragment.this, article));
            }

        }


        if (article != null) {
            TribeInfo tribeInfo = article.tribeInfo;
            // The tribe card appears only when the tribe has a non-empty name. A tribe with no
            // logo URL shows the default follow icon.
            if (tribeInfo != null && !TextUtils.isEmpty(tribeInfo.name)) {
                tribeCard.setVisibility(View.VISIBLE);
                tribeName.setText(tribeInfo.name);

                if(!TextUtils.isEmpty(tribeInfo.logo)) {
                    ImageUtils.loadWithPlaceholder(getContext(), tribeInfo.logo,
                        tribeLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                } else {
                    tribeLogo.setImageResource(R.drawable.ic_follow_default);
                }

                tribeCard.setOnClickListener(new TribeClickListener(MicroBlogDetailFragment.this, tribeInfo));
            } else {
                tribeCard.setVisibility(View.GONE);
            }
        }


        if (article != null) {
            Location location = article.getLocation();
            // Without a location the row is hidden, which is why onClick can rely on a location
            // being present when it shows.
            if (location == null) {
                locationContainer.setVisibility(View.GONE);
            } else {
                locationContainer.setVisibility(View.VISIBLE);
                locationInfo.setText(location.getName());
            }
            // Formats postTime as a relative "time ago" label with the two flags false and true.
            timeBottom.setText(TimeUtils.formatTimeAgo(article.postTime, false, true));
        }
        // Requests ad data for this detail position each time the view is created. The response is
        // handled by AdResponseObserver, which receives this fragment.
        ApiService service = ServiceFactory.getService(ApiService.class);
        service.getAdData(POSITION_DETAIL, false)
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribe(new AdResponseObserver(MicroBlogDetailFragment.this));

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the four bus subscriptions made in onCreate. The video player is released only
        // for type 16 posts, matching the pause and resume logic.
        RxBus.disposeCompositeIfActive(disposables);
        if (article != null && article.getType() == 16) {
            VideoPlayerManager.getInstance(BaseApplication.instance).release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets isPaused before pausing, so that a resume attempt arriving in between is blocked.
        isPaused = true;
        pauseVideoPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears isPaused first, because resumeVideoPlayback checks it.
        isPaused = false;
        resumeVideoPlayback();
    }

    @Override
    public void onVideoProgress(long current, long duration) {
        if (article != null) {
            // The division is done in float, so a zero duration gives a non-finite value instead
            // of an exception. The format always uses a dot and two decimals whatever the device
            // locale. Example: 3333 of 10000 gives "0.33".
            float progress = current * 1.0f / duration;
            //保证progress 最后一位为0类似 0.70 而不是 0.7
            String progressStr;
            DecimalFormat format = new DecimalFormat("0.00",
                DecimalFormatSymbols.getInstance(Locale.US));
            progressStr = format.format(progress);
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.action = "video_progress";
            builder.refer = POSITION_DETAIL;
            builder.intervalTime = current;
            builder.progress = progressStr;
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void onFirstFrame(long open_time) {
        if (article != null) {
            // Reports the time to the first video frame as the interval time.
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.action = "first_frame";
            builder.refer = POSITION_DETAIL;
            builder.intervalTime = open_time;
            Analytics.reportOrQueue(builder.build());
        }
    }


    public void onSizeReset() {
        // Size handling is delegated to PlayerViewHelper, which receives this fragment.
        PlayerViewHelper.resetSize(this);
    }

    public void onSizeChanged(int w, int h) {
        PlayerViewHelper.applySize(this, w, h);
    }
}
