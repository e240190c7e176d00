/*
 * Drives a RecyclerView of history entries, choosing one row layout per entry and binding it from
 * the shared historyList. getItemViewType turns each entry's type, and for articles its showStyle,
 * into a view-type code, and onCreateViewHolder maps that code to one of the inner holder classes.
 * onBindViewHolder sends micro blog holders their article and check state, and sends every other
 * holder its position through bindItem. All holders read the adapter's selectMode, allSelected and
 * noPicMode flags. In select mode a tap toggles the row's check box and reports it to
 * itemCheckListener; otherwise it opens a detail screen for the entry.
 */
package com.fentedex.news.history;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.ads.AppConfig;
import app.news.main.image.AvatarLoader;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.util.IntentFactory;

import com.fentedex.news.adapter.holder.SaveOrHistoryViewHolder;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.adpter.holder.LinkViewHolder;
import com.fentedex.news.microblog.adpter.holder.MicroBlogArticleViewHolder;
import com.fentedex.news.microblog.adpter.holder.MicroBlogVideoViewHolder;
import com.fentedex.news.microblog.adpter.holder.MicroBlogViewHolder;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.widget.AspectRatioFrameLayout;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.gh.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter{

    public FragmentActivity activity;
    public Fragment fragment;
    /**
     * Looked up once when the adapter is built and shared by every holder to load article, audio,
     * video and publisher images.
     */
    public AvatarLoader imageLoader = AppUtils.getService(AvatarLoader.class);
    /**
     * The adapter keeps the caller's list reference, so every read goes to that list; holders look
     * entries up by position in it.
     */
    public List<ListHistory> historyList;
    /**
     * Owns the selection state: rows ask it whether an entry is checked on every bind and report
     * each toggle to it. When it is null, check boxes follow only allSelected and taps are not
     * reported.
     */
    public OnItemCheckListener itemCheckListener;

    /**
     * Read on every bind and click, so a change shows only on rows bound afterwards. allSelected
     * forces check boxes on while binding, but a non-null itemCheckListener overrides it; any
     * toggle in a row resets it to false.
     */
    public boolean selectMode, allSelected;
    /**
     * When true, article and video holders hide their pictures instead of loading them.
     */
    public boolean noPicMode;

    public NewsDataService newsDataService;

    /**
     * Shared by all micro blog holders; a check change is forwarded only if a listener is set and
     * the reported item is a ListHistory, and forwarding also ends the all-selected state.
     */
    public MicroBlogViewHolder.OnCheckChangedListener microBlogListener = (isChecked, item) -> {
        if (null != itemCheckListener && item instanceof ListHistory) {
            allSelected = false;
            itemCheckListener.onCheckedChanged(isChecked, (ListHistory) item);
        }
    };

    public HistoryAdapter(
            Fragment fragment,
            FragmentActivity activity,
            List<ListHistory> historyList) {
        AppConfig.isDisabled();
        // pictures are always shown in the history list
        noPicMode = false;
        newsDataService = AppUtils.getService(NewsDataService.class);
        this.activity = activity;
        this.fragment = fragment;
        this.historyList = historyList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view types or bindings are requested for it.
        return null != historyList ? historyList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes a valid position with a non-null entry; for type 0 the entry must also carry an
        // article, whose showStyle picks the layout.
        ListHistory historyInfo = historyList.get(position);
        if (historyInfo.getType() == 0) {
            ListArticle article = historyInfo.getArticle();
            // For example, showStyle 2 returns 3, which onCreateViewHolder turns into
            // MultiPicViewHolder2, and showStyle 0 or 8 both return 1, a single-picture row.
            switch (article.showStyle) {
                case 0:
                    return 1;

                case 1:
                    return 200;

                case 2:
                    return 3;

                case 3:
                    return 4;

                case 5:
                    return 5;
                case 6:
                    return 7;

                case 7:
                    return 200;

                case 8:
                    return 1;
                case 51:
                    return 6;

                // Any other showStyle, such as 4, falls to -10, which onCreateViewHolder turns
                // into an empty row.
                default:
                    return -10;
            }

        } else if(historyInfo.getType() == 1){
            // History type 1 entries are videos and get code 9232, built as a VideoViewHolder.
            return 9232;

        } else if(historyInfo.getType() == 2){
            // History type 2 entries are audio items and get code 922, built as an
            // AudioViewHolder.
            return 922;

        } else if(historyInfo.getType() == 3){
            // Type 3 gets code 100, which is built as a single-picture row, so these entries must
            // also carry an article for bindItem to read.
            return 100;
        }
        return -10;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder built by onCreateViewHolder is cast to SaveOrHistoryViewHolder, so any new
        // view type must return a subclass of it.
        SaveOrHistoryViewHolder historyHolder = (SaveOrHistoryViewHolder) holder;
        if (historyHolder instanceof  MicroBlogViewHolder) {
            ListHistory historyInfo = historyList.get(position);
            ListArticle item = historyInfo.getArticle();
            boolean checked = false;
            // A row is checked when everything is selected or when the listener says this entry is
            // checked; either one is enough.
            if (allSelected || (null != itemCheckListener && itemCheckListener.isItemChecked(historyInfo))) {
                checked = true;
            }
            MicroBlogViewHolder microBlogViewHolder = (MicroBlogViewHolder) historyHolder;
            // The shared listener is set on every bind because a recycled holder may have been
            // bound from elsewhere before.
            microBlogViewHolder.checkChangedListener = microBlogListener;
            microBlogViewHolder.bindData(item, selectMode, checked);
            // The tag holds the entry itself, so later code can find it from the row view without
            // a position.
            historyHolder.itemView.setTag(historyInfo);
        } else {
            // The remaining holders look the entry up themselves from historyList by this
            // position.
            historyHolder.bindItem(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes come from getItemViewType; codes 1, 100 and 200 all build the same single-picture
        // row.
        switch (viewType) {
            case 1:
                return new SinglePicViewHolder2(
                        IntentFactory.inflate(parent,  R.layout.item_saved_single_pic_article, parent, false));

            case 100:
            case 200:
                return new SinglePicViewHolder2(
                        IntentFactory.inflate(parent,  R.layout.item_saved_single_pic_article, parent, false));

            case 3:
                return new MultiPicViewHolder2(
                        IntentFactory.inflate(parent,  R.layout.item_saved_multi_pic_article, parent, false));

            case 4:
                return new LatestPicViewHolder(
                        IntentFactory.inflate(parent,  R.layout.saved_latest_pic, null, false));

            case 5:
                return new MicroBlogArticleViewHolder(activity, fragment,
                        IntentFactory.inflate(parent,  R.layout.item_micro_blog_article, parent, false));
            case 6:
                return new LinkViewHolder(activity, fragment,
                        IntentFactory.inflate(parent,  R.layout.item_history_link, parent, false));
            case 7:
                return new MicroBlogVideoViewHolder(activity, fragment,
                        IntentFactory.inflate(parent,  R.layout.item_micro_blog_video, parent, false));

            case 922:
                return new AudioViewHolder(
                        IntentFactory.inflate(parent,  R.layout.list_history_podcast_audio, parent, false));

            case 9232:
                return new VideoViewHolder(
                        IntentFactory.inflate(parent,  R.layout.item_history_video_normal, null, false));

            // Covers -10 and any unknown code with a row that shows nothing and ignores taps.
            default:
                return new EmptyViewHolder2(
                        IntentFactory.inflate(parent, R.layout.item_saved_other, null, false));
        }
    }

    /**
     * Row with a title, one optional picture and the publisher name, used for most article styles;
     * the tap opens the article or toggles selection.
     */
    public class SinglePicViewHolder2 extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView pic;
        public TextView source;
        public TextView publishTime;
        public TextView commentNum;
        public ImageView notInterest;
        public CheckBox checkBox;
        public View rightGap;
        public ImageView logo;
        public ImageView commentPic;

        public SinglePicViewHolder2(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.saved_check);
            title = itemView.findViewById(R.id.title);
            pic = itemView.findViewById(R.id.pic);
            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterest = itemView.findViewById(R.id.not_interest);
            rightGap = itemView.findViewById(R.id.right_gap);
            logo = itemView.findViewById(R.id.logo_img);
            commentPic = itemView.findViewById(R.id.comment_pic);

            // These views are hidden once here and bindItem never shows them again, so they stay
            // hidden for as long as the holder lives.
            notInterest.setVisibility(View.GONE);
            commentNum.setVisibility(View.GONE);
            commentPic.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            publishTime.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(int position) {
            // Clears the picture left from a previous binding of this recycled holder; it stays
            // hidden unless the branch below finds an image URL.
            pic.setImageDrawable(null);
            pic.setVisibility(View.GONE);
            ListHistory historyInfo = historyList.get(position);
            ListArticle item = historyInfo.getArticle();
            itemView.setTag(historyInfo);
            // In select mode the check box takes the place of the right gap, and outside it the
            // gap comes back.
            if (selectMode) {
                checkBox.setVisibility(View.VISIBLE);
                rightGap.setVisibility(View.GONE);
                // When a listener is set its answer overrides this, so allSelected decides the box
                // only when no listener is set.
                if (allSelected) {
                    checkBox.setChecked(true);
                }
                if (null != itemCheckListener) {
                    if (itemCheckListener.isItemChecked(historyInfo)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                rightGap.setVisibility(View.VISIBLE);
            }

            // Type 21 articles get a title built by AppUtils.buildSubtitleSpan; the same type
            // chooses a different screen on click.
            if (item.getType() == 21) {
                title.setText(AppUtils.buildSubtitleSpan(item, item.title));
            } else {
                title.setText(item.title);
            }

            // A showStyle of 0 never shows a picture; for other styles a picture shows only when
            // at least one URL exists, and only the first URL is used.
            if (noPicMode || item.showStyle == 0) {
                pic.setVisibility(View.GONE);
            } else if (item.imgUrls != null && item.imgUrls.size() > 0) {
                pic.setVisibility(View.VISIBLE);
                imageLoader.load(pic.getContext(), item.imgUrls.get(0), pic,
                        R.drawable.ic_default, R.drawable.ic_default);
            }
            if (item.publisher != null) {
                source.setVisibility(View.VISIBLE);
                source.setText(item.publisher.name);
            } else {
                source.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The entry comes from the tag set in bindItem, not from the position, so the click
            // acts on whatever entry was last bound here.
            ListHistory historyInfo = (ListHistory) itemView.getTag();
            if (selectMode) {
                // Any manual toggle ends the all-selected state, so later binds rely on the
                // listener alone.
                allSelected = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (null != itemCheckListener) {
                    itemCheckListener.onCheckedChanged(checkBox.isChecked(), historyInfo);
                }
            } else {
                ListArticle item = historyInfo.getArticle();
                // Type 21 opens LorvaZoActivity with the article id; all other types open
                // NewsDetailActivity with the id and the like count.
                if (item.getType() == 21) {
                    LorvaZoActivity.launch(activity, item.id);
                } else {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("key_news_id", item.id);
                    intent.putExtra("key_like_number", item.likeNum);
                    activity.startActivity(intent);
                }
            }

        }
    }

    /**
     * Row for an audio history entry with cover, title, publisher, time ago, duration and view
     * count; a tap opens the podcast detail screen or toggles selection.
     */
    public class AudioViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public ImageView pic;
        public View container;
        public ImageView earphoneIcon;
        public TextView title;
        public TextView duration;
        public TextView source;
        public TextView publishTime;
        public TextView commentNum;
        public ImageView notInterest;
        public CheckBox checkBox;

        public AudioViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            pic = itemView.findViewById(R.id.pic);
            container = itemView.findViewById(R.id.listening_normal_container_layout);
            earphoneIcon = itemView.findViewById(R.id.listening_normal_earphone_view);
            duration = itemView.findViewById(R.id.listening_duration_view);
            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterest = itemView.findViewById(R.id.not_interest);
            checkBox = itemView.findViewById(R.id.saved_check);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(int position) {
            ListHistory historyInfo = historyList.get(position);
            // The tag is set before the null check so a click can still read the entry even when
            // it has no audio data.
            itemView.setTag(historyInfo);
            AudioVO item = historyInfo.getAudioVO();
            // With no audio data the method returns right after the tag is set, so no check box,
            // text or image is set.
            if (item == null) return;
            if (selectMode) {
                checkBox.setVisibility(View.VISIBLE);

                if (allSelected) {
                    checkBox.setChecked(true);
                }
                if (null != itemCheckListener) {
                    if (itemCheckListener.isItemChecked(historyInfo)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
            title.setText(item.title);
            if (item.coverUrls != null && item.coverUrls.size() > 0) {
                imageLoader.load(pic.getContext(), item.coverUrls.get(0), pic, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                pic.setImageResource(R.drawable.ic_default);
            }

            earphoneIcon.setImageResource(R.drawable.svg_listening_earphone_black);
            container.setBackgroundResource(R.drawable.shape_white_bg_15dp);

            if (item.publisher != null) {
                source.setText(item.publisher.name);
            } else {
                source.setText("");
            }
            // postTime is a string here and must hold a decimal number, since Long.parseLong
            // throws NumberFormatException on anything else.
            publishTime.setText(TimeUtils.formatTimeAgo(Long.parseLong(item.postTime), true, false));
            duration.setText(NewsUtils.formatDuration(item.audioTime));
            // Only positive view counts are shown; zero or negative counts leave the text empty.
            if (item.viewNum > 0)
                commentNum.setText(StringUtils.formatCount(item.viewNum));
            else
                commentNum.setText("");
        }

        @Override
        public void onClick(View v) {
            ListHistory historyInfo = (ListHistory) itemView.getTag();
            if (selectMode) {
                allSelected = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (null != itemCheckListener) {
                    itemCheckListener.onCheckedChanged(checkBox.isChecked(), historyInfo);
                }
            } else {
                AudioVO item = historyInfo.getAudioVO();
                // Passes the whole audio object to the podcast detail screen rather than an id.
                PodcastDetailActivity.AudioLauncher.start(activity, item);
            }

        }
    }

    /**
     * Row for articles with showStyle 2, showing three pictures under the title; the tap opens the
     * article or toggles selection.
     */
    public class MultiPicViewHolder2 extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public TextView source;
        public TextView publishTime;
        public TextView commentNum;
        public ImageView notInterest;
        public CheckBox checkBox;
        public View rightGap;
        public View picList;
        public ImageView logo;
        public ImageView commentPic;


        public MultiPicViewHolder2(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.saved_check);
            title = itemView.findViewById(R.id.title);
            picList = itemView.findViewById(R.id.pic_list);
            image1 = itemView.findViewById(R.id.image_1);
            image2 = itemView.findViewById(R.id.image_2);
            image3 = itemView.findViewById(R.id.image_3);
            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterest = itemView.findViewById(R.id.not_interest);
            rightGap = itemView.findViewById(R.id.right_gap);
            logo = itemView.findViewById(R.id.logo_img);
            commentPic = itemView.findViewById(R.id.comment_pic);

            publishTime.setVisibility(View.GONE);
            commentNum.setVisibility(View.GONE);
            notInterest.setVisibility(View.GONE);
            commentPic.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(int position) {
            ListHistory historyInfo = historyList.get(position);
            ListArticle item = historyInfo.getArticle();
            itemView.setTag(historyInfo);
            if (selectMode) {
                checkBox.setVisibility(View.VISIBLE);
                rightGap.setVisibility(View.GONE);
                if (allSelected) {
                    checkBox.setChecked(true);
                }
                if (null != itemCheckListener) {
                    if (itemCheckListener.isItemChecked(historyInfo)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                rightGap.setVisibility(View.VISIBLE);
            }

            title.setText(item.title);
            if (noPicMode) {
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            } else {
                // Images are filled only when there are at least three URLs, and only the first
                // three are used. With fewer URLs the three views are cleared.
                if (item.imgUrls != null && item.imgUrls.size() > 2) {
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    imageLoader.load(image1.getContext(), item.imgUrls.get(0), image1, R.drawable.ic_default, R.drawable.ic_default);
                    imageLoader.load(image2.getContext(), item.imgUrls.get(1), image2, R.drawable.ic_default, R.drawable.ic_default);
                    imageLoader.load(image3.getContext(), item.imgUrls.get(2), image3, R.drawable.ic_default, R.drawable.ic_default);
                } else {
                    image1.setImageDrawable(null);
                    image2.setImageDrawable(null);
                    image3.setImageDrawable(null);
                }
            }

            if (item.publisher != null) {
                source.setVisibility(View.VISIBLE);
                source.setText(item.publisher.name);
            } else {
                source.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            ListHistory historyInfo = (ListHistory) itemView.getTag();
            if (selectMode) {
                allSelected = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (null != itemCheckListener) {
                    itemCheckListener.onCheckedChanged(checkBox.isChecked(), historyInfo);
                }
            } else {
                ListArticle item = historyInfo.getArticle();
                // Unlike the single-picture row, only the news id is passed here, with no like
                // count.
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", item.id);
                activity.startActivity(intent);
            }

        }
    }

    /**
     * Row for a video history entry with cover, duration and publisher; the tap opens the video
     * detail screen or toggles selection.
     */
    public class VideoViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public TextView title;
        public CircleImageView pic;
        public TextView duration;

        public LinearLayout sourceContainer;
        public TextView source;
        public TextView publishTime;
        public TextView commentNum;
        public ImageView notInterest;
        public CheckBox checkBox;
        public View rightGap;

        public CircleImageView logo;
        public ImageView commentPic;
        public View anchor;
        public RelativeLayout titleContainer;

        public ImageView shadow;
        public ImageView pauseIcon;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.saved_check);
            titleContainer = itemView.findViewById(R.id.title_container);
            title = itemView.findViewById(R.id.title);
            pic = itemView.findViewById(R.id.pic);
            duration = itemView.findViewById(R.id.duration);
            sourceContainer = itemView.findViewById(R.id.source_container);
            logo = itemView.findViewById(R.id.logo_img);
            logo.setVisibility(View.GONE);
            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentPic = itemView.findViewById(R.id.comment_pic);
            commentPic.setVisibility(View.GONE);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterest = itemView.findViewById(R.id.not_interest);
            rightGap = itemView.findViewById(R.id.right_gap);
            anchor = itemView.findViewById(R.id.anchor);
            pauseIcon = itemView.findViewById(R.id.iv_pause);
            shadow = itemView.findViewById(R.id.iv_shadow);

            itemView.setOnClickListener(this);
        }

            @Override
            public void bindItem(int position) {
                ListHistory historyInfo = historyList.get(position);
                ListVideo item = historyInfo.getVideo();
                itemView.setTag(historyInfo);
                // Resets the cover so a recycled holder never shows the last video's image; it is
                // shown again below only when pictures are allowed.
                pic.setImageDrawable(null);
                pic.setVisibility(View.GONE);
                if (selectMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    rightGap.setVisibility(View.GONE);
                    if (allSelected) {
                        checkBox.setChecked(true);
                    }
                    if (null != itemCheckListener) {
                        if (itemCheckListener.isItemChecked(historyInfo)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                    rightGap.setVisibility(View.VISIBLE);
                }
                // With no video data the row shows a generic title and hides source, pause icon,
                // shadow and duration before returning.
                if (item == null) {
                    title.setText(R.string.video);
                    source.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    duration.setVisibility(View.GONE);
                    return;
                }

                // An empty or null title falls back to the same generic video string.
                if (TextUtils.isEmpty(item.title)){
                    title.setText(R.string.video);
                } else {
                    title.setText(item.title);
                }

                if (noPicMode) {
                    pic.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    duration.setVisibility(View.GONE);
                } else {
                    pic.setVisibility(View.VISIBLE);
                    pauseIcon.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);
                    duration.setVisibility(View.VISIBLE);

                    // Without a cover URL the picture view is still visible but shows nothing,
                    // since it was cleared at the start of bindItem.
                    if (item.coverUrls != null && item.coverUrls.size() > 0) {
                        pic.setVisibility(View.VISIBLE);
                        imageLoader.load(pic.getContext(), item.coverUrls.get(0), pic,
                                        R.drawable.ic_default, R.drawable.ic_default);
                    }
                }

                if (item.publisher != null) {
                    source.setVisibility(View.VISIBLE);
                    source.setText(item.publisher.name);
                } else {
                    source.setVisibility(View.GONE);
                }
                // The duration text is set even in no-picture mode, where it stays hidden.
                duration.setText(item.duration);
            }

            @Override
            public void onClick(View v) {
                ListHistory historyInfo = (ListHistory) itemView.getTag();
                ListVideo item = historyInfo.getVideo();
                if (selectMode) {
                    allSelected = false;
                    checkBox.setChecked(!checkBox.isChecked());
                    if (null != itemCheckListener) {
                        itemCheckListener.onCheckedChanged(checkBox.isChecked(), historyInfo);
                    }
                } else if (item != null) {
                    VideoDetailActivity.launch(activity, item.id);
                }
            }
        }

        /**
         * Row for articles with showStyle 3, with two layouts: a picture layout and a text-only
         * layout that is used when no image is available or pictures are off.
         */
        public class LatestPicViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener{
            public TextView title;
            public TextView title1;
            public CircleImageView pic;
            public CircleImageView floatView;
            public TextView source;
            public TextView publishTime;
            public TextView commentNum;
            public ImageView notInterest;
            public CheckBox checkBox;
            public View rightGap;
            public ConstraintLayout topLayout;
            public RelativeLayout topLayout1;
            public ImageView logo;
            public AspectRatioFrameLayout picContainer;
            public View anchor;

            public LatestPicViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                topLayout = itemView.findViewById(R.id.top_layout_container);
                title1 = itemView.findViewById(R.id.title_1);
                topLayout1 = itemView.findViewById(R.id.top_layout_container_1);
                // The text-only layout starts hidden; bindItem picks one of the two layouts each
                // time.
                topLayout1.setVisibility(View.GONE);

                pic = itemView.findViewById(R.id.pic);
                floatView = itemView.findViewById(R.id.float_view);
                source = itemView.findViewById(R.id.source);
                logo = itemView.findViewById(R.id.logo_img);
                publishTime = itemView.findViewById(R.id.publish_time);
                commentNum = itemView.findViewById(R.id.comment_num);
                notInterest = itemView.findViewById(R.id.not_interest);
                anchor = itemView.findViewById(R.id.anchor);

                picContainer = itemView.findViewById(R.id.pic_container);
                picContainer.setAspectRatio(0.5609756f);

                checkBox = itemView.findViewById(R.id.saved_check);
                rightGap = itemView.findViewById(R.id.right_gap);


                // The not-interest icon shares this handler; outside select mode onClick ignores
                // taps on it by checking the view id.
                notInterest.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bindItem(int position) {
                ListHistory historyInfo = historyList.get(position);
                ListArticle item = historyInfo.getArticle();
                itemView.setTag(historyInfo);
                // The icon's tag holds the article, while the row's tag holds the history entry.
                notInterest.setTag(item);

                // Both titles are filled so either layout is ready whichever one the branch below
                // shows.
                title.setText(item.title);
                title1.setText(item.title);

                if (selectMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    rightGap.setVisibility(View.GONE);
                    if (allSelected) {
                        checkBox.setChecked(true);
                    }
                    if (null != itemCheckListener) {
                        if (itemCheckListener.isItemChecked(historyInfo)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                    rightGap.setVisibility(View.VISIBLE);
                }

                // The picture layout is used only when pictures are allowed and at least one URL
                // exists; the float view then marks items with isClicked set.
                if (!noPicMode && item.imgUrls != null && item.imgUrls.size() != 0) {
                    topLayout1.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                    if (item.isClicked) {
                        floatView.setVisibility(View.VISIBLE);
                    } else {
                        floatView.setVisibility(View.GONE);
                    }

                    picContainer.setVisibility(View.VISIBLE);
                    imageLoader.load(
                                    pic.getContext(), item.imgUrls.get(0), pic,
                                    R.drawable.default_latest_news, R.drawable.default_latest_news);
                } else {
                    topLayout1.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    picContainer.setVisibility(View.GONE);
                    // In the text-only layout, isClicked picks between the two title colors.
                    if (item.isClicked) {
                        title1.setTextColor(Color.parseColor("#9ca0ab"));
                    } else {
                        title1.setTextColor(Color.parseColor("#1b1e25"));
                    }
                }
                // The publisher logo shows only when the publisher has a non-empty logo URL; with
                // no publisher, both name and logo are hidden.
                if (item.publisher != null) {
                    source.setVisibility(View.VISIBLE);
                    logo.setVisibility(View.VISIBLE);
                    source.setText(item.publisher.name);
                    if (!TextUtils.isEmpty(item.publisher.logo)) {
                        logo.setVisibility(View.VISIBLE);
                        imageLoader.load(
                                        logo.getContext(), item.publisher.logo, logo,
                                        R.drawable.ic_default, R.drawable.ic_default);
                    } else {
                        logo.setVisibility(View.GONE);
                    }
                } else {
                    source.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                }
                // Here postTime is passed straight to formatTimeAgo without string parsing, unlike
                // the audio row.
                publishTime.setText(TimeUtils.formatTimeAgo(item.postTime, true, false));
                // counts from 1000 on are shown in thousands with one decimal, e.g. "1.5k"
                long count = item.commentNum;
                // Dividing by 1000 always ends exactly, so BigDecimal.divide needs no rounding
                // mode. For example, 999 shows "999"; 1450 becomes 1.450, HALF_UP gives 1.5, shown
                // as "1.5k"; 12345 becomes 12.345, then 12.3, shown as "12.3k".
                commentNum.setText(count < 1000L ? String.valueOf(count)
                        : String.format(Locale.US, "%.1f",
                        BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000L)).setScale(1, RoundingMode.HALF_UP).floatValue())
                        + "k");
            }

            @Override
            public void onClick(View v) {
                ListHistory historyInfo = (ListHistory) itemView.getTag();
                // In select mode a tap anywhere, including the not-interest icon, toggles the row.
                if (selectMode) {
                    allSelected = false;
                    checkBox.setChecked(!checkBox.isChecked());
                    if (null != itemCheckListener) {
                        itemCheckListener.onCheckedChanged(checkBox.isChecked(), historyInfo);
                    }
                } else if (v.getId() != R.id.not_interest) {
                    NewsDataService dataService = newsDataService;
                    ListArticle item = historyInfo.getArticle();
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("key_news_id", item.id);
                    intent.putExtra("key_like_number", item.likeNum);
                    activity.startActivity(intent);
                }
            }
        }

        /**
         * Placeholder row for unknown view types; it binds nothing and ignores taps.
         */
        public class EmptyViewHolder2 extends SaveOrHistoryViewHolder implements View.OnClickListener {
            public EmptyViewHolder2(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public void onClick(View v) {
            }

            @Override
            public void bindItem(int position) {

            }
        }

        /**
         * Keeps the selection outside the adapter: isItemChecked is asked on each bind and
         * onCheckedChanged receives the new state after each toggle.
         */
        public interface OnItemCheckListener {
            void onCheckedChanged(boolean checked, ListHistory item);

            boolean isItemChecked(ListHistory item);
        }
}
