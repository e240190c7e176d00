package com.fentedex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.push.notify.NewsUtils;
import app.player.model.DurationEvent;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.fragment.FootballTabFragment;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the horizontal headline strip. Every holder is a HeadlineViewHolder, whatever the
 * viewType. channelId names the audio playlist and fills every report, so set it before items are
 * bound or tapped.
 */
public class HeadlineHorizontalAdapter extends RecyclerView.Adapter {

    public List<ListArticle> articles = new ArrayList<>();
    public Activity activity;
    public String channelId;
    public Fragment fragment;

    public HeadlineHorizontalAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseSimpleViewHolder baseViewHolder = (BaseSimpleViewHolder) holder;
        ListArticle article = articles.get(position);
        baseViewHolder.bindData(position, article);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headline_horizontal, parent, false);
        return new HeadlineViewHolder(activity, fragment, view);
    }

    public class HeadlineViewHolder extends BaseSimpleViewHolder implements View.OnClickListener {

        public CircleImageView coverImage;
        public TextView titleText;
        public TextView sourceText;
        public TextView publishTimeText;
        public ViewGroup normalContainer;
        public ViewGroup specialTopicContainer;
        public View rootView;
        public TextView specialTopicText;

        public View liveContainer;
        public TextView liveStatusText;

        public View listeningErrorContainer;
        public View listeningNormalContainer;
        public ImageView listeningErrorEarphone;
        public ImageView listeningNormalEarphone;
        public TextView listeningSizeText;
        public TextView listeningDurationText;

        /**
         * Set when the player's list must be replaced before playback. The connect callback clears
         * it once the new list is in place.
         */
        public boolean needsPlaylistRefresh;

        public HeadlineViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View rootView) {
            super(activity, fragment, rootView);
        }

        @Override
        public void bindData(int position, Object object) {
            ListArticle article = (ListArticle) object;

            SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;

            // This changes the shared model on every bind, so type 21 articles keep showStyle 501
            // wherever else the list is read.
            if (article.getType() == 21) {
                article.showStyle = 501;
            }

            // Holders are recycled, so every optional view goes back to its default before the
            // branches below. Without this, a reused holder would keep the last item's line count,
            // audio chips or live badge.
            titleText.setMaxLines(3);
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationText.setVisibility(View.GONE);
            liveContainer.setVisibility(View.GONE);

            // The placeholder goes in first so that an item with no image does not show the
            // picture this holder last displayed.
            coverImage.setImageResource(R.drawable.ic_default);
            if (20 == article.getType()) {
                if (specialCoverageVO != null) {
                    titleText.setText(specialCoverageVO.getTitle());
                    if (specialCoverageVO.getThumbnails() != null && specialCoverageVO.getThumbnails().size() > 0) {
                        ImageUtils.loadIntoView(coverImage, specialCoverageVO.getThumbnails().get(0), null, R.drawable.ic_default, R.drawable.ic_default);
                    }
                }
            } else if (22 == article.getType()) {
                titleText.setMaxLines(2);
                titleText.setText(article.title);
                if (article.imgUrls != null && article.imgUrls.size() > 0) {
                    ImageUtils.loadIntoView(coverImage, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
                }

                liveContainer.setVisibility(View.VISIBLE);
                // Only subStyles 11, 12 and 13 show the badge; any other value hides it again. 11
                // shows the post day and time, while 12 and 13 show the live or end string in
                // upper case.
                switch (article.subStyle) {
                    case 11:
                        liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                        liveStatusText.setText(TimeUtils.formatDayTime(article.postTime));
                        break;

                    case 12:
                        liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                        liveStatusText.setText(BaseApplication.instance.getString(R.string.live).toUpperCase());
                        break;
                    case 13:
                        liveContainer.setBackgroundResource(R.drawable.shape_live_end_bg);
                        liveStatusText.setText(BaseApplication.instance.getString(R.string.end).toUpperCase());
                        break;
                    default:
                        liveContainer.setVisibility(View.GONE);
                        break;
                }

            } else {
                titleText.setText(article.title);
                if (article.imgUrls != null && article.imgUrls.size() > 0) {
                    ImageUtils.loadIntoView(coverImage, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
                }

                AudioVO audio = article.audioVO;
                // onClick reads the article back from the view tag, so both chips are tagged
                // before their listeners are set.
                listeningErrorContainer.setTag(article);
                listeningNormalContainer.setTag(article);
                if (article.isAudio && audio != null) {
                    // The chip showing the size needs a positive size and a non-empty URL. Any
                    // other audio item gets the error chip instead. While playing, either chip
                    // turns red with a white earphone.
                    if (!(audio.audioSize <= 0) && !TextUtils.isEmpty(audio.audioUrl)) {
                        listeningNormalContainer.setVisibility(View.VISIBLE);
                        listeningSizeText.setText(NewsUtils.formatSizeMb(audio.audioSize));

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
                    } else {
                        listeningErrorContainer.setVisibility(View.VISIBLE);
                        if (article.isAudioPlaying) {
                            listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                            listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                        } else {
                            listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                            listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                        }

                        listeningNormalContainer.setVisibility(View.GONE);
                    }

                    // Duration shows only for a positive audioTime, whichever chip is visible.
                    if (audio.audioTime > 0) {
                        listeningDurationText.setVisibility(View.VISIBLE);
                        listeningDurationText.setText(NewsUtils.formatDuration(audio.audioTime));
                    } else {
                        listeningDurationText.setVisibility(View.GONE);
                    }

                } else {
                    listeningErrorContainer.setVisibility(View.GONE);
                    listeningNormalContainer.setVisibility(View.GONE);
                    listeningDurationText.setVisibility(View.GONE);
                }

                listeningNormalContainer.setOnClickListener(this);
                listeningErrorContainer.setOnClickListener(this);
            }

            // impression reports
            if (20 == article.getType()) {
                // Impressions go out on every bind, so an item scrolled back into view is reported
                // again. A type 20 item without coverage data sends none.
                if (specialCoverageVO != null) {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.itemId = specialCoverageVO.getId();
                    builder.title = specialCoverageVO.getTitle();
                    builder.sourceType = "8";
                    builder.refer = "channel_list_headline";
                    builder.action = "01";
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                }
            } else if (22 == article.getType()) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "9";
                builder.refer = "channel_list_headline";
                builder.action = "01";
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                Report execReport = builder.build();
                Analytics.reportOrQueue(execReport);
            } else {
                // Inside the football tab, the channel is reported as "football_tab" instead of
                // channelId.
                if (hostFragment instanceof FootballTabFragment) {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = "football_tab";
                    builder.itemId = article.id;
                    builder.title = article.title;
                    builder.sourceType = "0";
                    builder.refer = "channel_list_headline";
                    builder.action = "01";
                    builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                } else {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.itemId = article.id;
                    builder.title = article.title;
                    builder.sourceType = "0";
                    builder.refer = "channel_list_headline";
                    builder.action = "01";
                    builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                }
            }

            ArticleSource publisher = article.publisher;
            if (publisher != null) {
                sourceText.setText(publisher.name);
            }

            // For subStyle 11 the badge already shows postTime, so the relative time is left
            // blank.
            if (22 == article.getType() && article.subStyle == 11) {
                publishTimeText.setText("");
            } else {
                publishTimeText.setText(TimeUtils.formatTimeAgo(article.postTime, true, false));
            }

            // onClick reads the article from this tag, as it does for the chips.
            rootView.setTag(article);

            rootView.setOnClickListener(this);

            // For any type whose coverage has a non-empty id, the special-topic row takes the
            // place of the source and time row. Tips "Elections" show as "#Elections".
            if (specialCoverageVO != null && !TextUtils.isEmpty(specialCoverageVO.getId())) {
                normalContainer.setVisibility(View.GONE);
                specialTopicContainer.setVisibility(View.VISIBLE);
                specialTopicText.setText(String.format("#%s", specialCoverageVO.getTips()));
            } else {
                normalContainer.setVisibility(View.VISIBLE);
                specialTopicContainer.setVisibility(View.GONE);
            }

            // Visited items are dimmed on every bind, using the flag that onClick sets.
            updateTextColor(article.isClicked);
        }

        @Override
        public void bindViews(@NonNull View rootView) {
            coverImage = rootView.findViewById(R.id.iv_pic);
            View coverBackground = rootView.findViewById(R.id.iv_background);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
            // The cover is 90% of the screen width, so 1080 px gives 972 px. The background takes
            // the same params object, so both stay the same size.
            params.width = hostActivity.getResources().getDisplayMetrics().widthPixels * 9 / 10;
            coverImage.setLayoutParams(params);
            coverBackground.setLayoutParams(params);

            titleText = rootView.findViewById(R.id.title_text);
            sourceText = rootView.findViewById(R.id.source);
            publishTimeText = rootView.findViewById(R.id.publish_time);

            listeningErrorContainer = rootView.findViewById(R.id.listening_error_container_layout);
            listeningNormalContainer = rootView.findViewById(R.id.listening_normal_container_layout);
            listeningErrorEarphone = rootView.findViewById(R.id.listening_error_earphone_view);
            listeningNormalEarphone = rootView.findViewById(R.id.listening_normal_earphone_view);
            listeningSizeText = rootView.findViewById(R.id.listening_size_view);
            listeningDurationText = rootView.findViewById(R.id.listening_duration_view);

            normalContainer = rootView.findViewById(R.id.rl);
            specialTopicContainer = rootView.findViewById(R.id.view_special_topic);
            specialTopicText = rootView.findViewById(R.id.tv_special_topic);

            liveContainer = rootView.findViewById(R.id.live_container);
            liveStatusText = rootView.findViewById(R.id.tv_live_status);

            this.rootView = rootView;
        }

        @Override
        public void onClick(View view) {
            ListArticle article = (ListArticle) view.getTag();

            int viewId = view.getId();
            if (viewId == R.id.listening_error_container_layout
                    || viewId == R.id.listening_normal_container_layout) {
                // Tapping a listening chip starts audio only when this article is not already
                // playing. No return follows this block, so the tap also opens the article and
                // sends the click report, just as a tap on the card does.
                if (!article.isAudioPlaying) {
                    AudioVO audio = article.audioVO;
                    // These two early returns are the only way out. With no audio object or an
                    // empty URL, the tap does nothing: no navigation and no report. audioSize is
                    // not checked here, so the error chip still plays when a URL is present.
                    if (audio == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(audio.audioUrl)) {
                        return;
                    }

                    final PlaybackController player = AudioPlayerManager.getInstance().player;
                    if (player != null) {
                        List<ListArticle> oldList = player.getPlayList();
                        // The player's current list is kept only when it is this channel's
                        // headline list and already holds the tapped article id. A null id, an
                        // empty list, another list name or no player all force a rebuild.
                        if (TextUtils.equals(
                                "HEADLINE_HORIZONTAL_LIST" + channelId,
                                player.getPlayListName())) {
                            String targetId = article.id;
                            int index = -1;
                            if (oldList != null && !oldList.isEmpty()) {
                                if (targetId != null) {
                                    for (int i = 0; i < oldList.size(); i++) {
                                        if (TextUtils.equals(targetId, oldList.get(i).id)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (index == -1) {
                                needsPlaylistRefresh = true;
                            }
                        } else {
                            needsPlaylistRefresh = true;
                        }
                    } else {
                        needsPlaylistRefresh = true;
                    }

                    // The callback can run after onClick returns, so it reads needsPlaylistRefresh
                    // and the articles at connect time. The index passed to setRepeatMode is the
                    // article's position in the audio-only list, not the adapter position. With A
                    // audio, B not audio and C audio, tapping C gives 1. An article not flagged
                    // isAudio is never found, and nothing plays.
                    AudioPlayerManager.getInstance().connect(service -> {
                        if (needsPlaylistRefresh) {
                            service.setPlayList(
                                    "HEADLINE_HORIZONTAL_LIST" + channelId,
                                    getAudioArticles(HeadlineHorizontalAdapter.this)
                            );
                            needsPlaylistRefresh = false;
                        }
                        for (int i = 0; i < getAudioArticles(HeadlineHorizontalAdapter.this).size(); i++) {
                            if (TextUtils.equals(article.id, getAudioArticles(HeadlineHorizontalAdapter.this).get(i).id)) {
                                service.setRepeatMode(i);
                                service.play();
                                break;
                            }
                        }
                    });
                    // Posted at once, without waiting for the service to connect.
                    RxBus rxBus = RxBus.Holder.INSTANCE;
                    DurationEvent durationEvent = new DurationEvent(1);
                    rxBus.subject.onNext(durationEvent);

                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.itemId = article.id;
                    builder.sourceType = "0";
                    builder.refer = "channel_list_headline";
                    builder.action = "audio_play";
                    builder.actionParam = article.isAudio ? "listen" : null;
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                }
            }

            // Uses the same "HEADLINE_HORIZONTAL_LIST" + channelId name that the detail intent
            // passes as play_list_name, so the detail screen can find this list. It runs on every
            // tap, audio or not.
            AudioPlayerManager.getInstance().setPlayList("HEADLINE_HORIZONTAL_LIST" + channelId, getAudioArticles(HeadlineHorizontalAdapter.this));
            // Kept on the model so a later rebind keeps the visited colour.
            article.isClicked = true;
            updateTextColor(true);

            SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
            // A non-empty special coverage id wins over the live type. For type 20 the item is the
            // coverage itself, so no article id is passed.
            if (specialCoverageVO != null && !TextUtils.isEmpty(specialCoverageVO.getId())) {
                SpecialTopicActivity.open(hostActivity, specialCoverageVO.getId(),
                        20 == article.getType() ? null : article.id,
                        "channel_list_headline");
            } else if (22 == article.getType()) {
                LorvaZoActivity.launch(hostActivity, article.id);
            } else {
                Intent intent = new Intent(hostActivity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", article.id);
                intent.putExtra("channel_id", channelId);
                intent.putExtra(
                        "play_list_name",
                        "HEADLINE_HORIZONTAL_LIST" + channelId
                );
                hostActivity.startActivity(intent);
            }

            // click reports
            if (20 == article.getType()) {
                // Click reports follow the impression reports, with action "10" instead of "01".
                // Regular items also carry the listen flag.
                if (specialCoverageVO != null) {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.title = specialCoverageVO.getTitle();
                    builder.itemId = specialCoverageVO.getId();
                    builder.sourceType = "8";
                    builder.refer = "channel_list_headline";
                    builder.action = "10";
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                }
            } else if (22 == article.getType()) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "9";
                builder.refer = "channel_list_headline";
                builder.action = "10";
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                Report execReport = builder.build();
                Analytics.reportOrQueue(execReport);
            } else {
                if (hostFragment instanceof FootballTabFragment) {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = "football_tab";
                    builder.itemId = article.id;
                    builder.title = article.title;
                    builder.sourceType = "0";
                    builder.refer = "channel_list_headline";
                    builder.action = "10";
                    builder.actionParam = article.isAudio ? "listen" : null;
                    builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                } else {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.itemId = article.id;
                    builder.title = article.title;
                    builder.sourceType = "0";
                    builder.refer = "channel_list_headline";
                    builder.action = "10";
                    builder.actionParam = article.isAudio ? "listen" : null;
                    builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                    Report execReport = builder.build();
                    Analytics.reportOrQueue(execReport);
                }
            }
        }

        /**
         * Visited items use blue_grey for title, source and time; the rest use white.
         */
        public final void updateTextColor(boolean clicked) {
            Resources resources = BaseApplication.instance.getResources();
            int color = resources.getColor(clicked ? R.color.blue_grey : R.color.white);
            titleText.setTextColor(color);

            sourceText.setTextColor(color);
            publishTimeText.setTextColor(color);
        }
    }

    /**
     * Returns null for a null article or one without coverage data.
     */
    public static String getSpecialCoverageId(HeadlineHorizontalAdapter adapter, ListArticle article) {
        if (article != null && article.specialCoverageVO != null) {
            return article.specialCoverageVO.getId();
        }
        return null;
    }

    /**
     * Builds a fresh list of the isAudio articles in adapter order. It is empty when there are
     * none.
     */
    public static List<ListArticle> getAudioArticles(HeadlineHorizontalAdapter adapter) {
        List<ListArticle> list = new ArrayList<>();

        for (ListArticle article : adapter.articles) {
            if (article.isAudio) {
                list.add(article);
            }
        }

        return list;
    }
}
