/*
 * Shows related articles as cards, each with an image, title and publisher, plus a listening badge
 * for audio articles that starts playback. setArticles fills the list and numbers every item, and
 * bindData fills a card and attaches an exposure report builder. A badge tap may fetch a related
 * audio playlist and then connects to the shared player. clickPending and the adapter-wide
 * audioLoadLatch order these steps, so the fetched playlist is installed only after the connect
 * callback counts the latch down. Unless a badge tap returns early for lack of an audio URL, every
 * tap marks the article clicked, reports it and opens the detail screen.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;
import app.player.model.DurationEvent;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.player.service.PlayerExecutors;
import app.feed.DataCallback;
import app.feed.FeedAudioCallback;
import app.rx.RxBus;
import app.rx.HandlerUtils;
import app.rx.ImageUtils;
import app.base.BaseApplication;
import app.analytics.Analytics;
import app.util.BundleUtils;
import app.util.IntentFactory;
import app.network.ServiceFactory;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RelatedNewsAdapter extends RecyclerView.Adapter {

    /**
     * setArticles clears and refills this list and keeps the same reference.
     */
    public List<ListArticle> articles = new ArrayList<>();
    public Fragment fragment;
    public Activity activity;
    public String channelId;
    /**
     * Chooses the report source for both exposure and click reports: "comment_recommend" when
     * true, "list_related" otherwise.
     */
    public boolean commentRecommendEnabled;
    /**
     * fetchRelatedAudio creates a new latch for each fetch. The connect callback counts it down,
     * and the fetch's worker thread waits on it before installing the fetched playlist.
     */
    public CountDownLatch audioLoadLatch;

    public RelatedNewsAdapter(Fragment fragment, Activity activity, String channelId) {
        this.activity = activity;
        this.fragment = fragment;
        this.channelId = channelId;
    }

    /**
     * Numbers indexOfRecommend 0, 1, 2 and so on in list order, so a list of three gets 0, 1 and
     * 2; click reports use that number as the position. A null list throws at addAll.
     */
    public void setArticles(List<ListArticle> data) {
        articles.clear();
        articles.addAll(data);
        int index = 0;
        for (ListArticle article : articles) {
            article.indexOfRecommend = index++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only RelatedNewsViewHolder2.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position, articles.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                IntentFactory.inflate(parent, R.layout.item_related_news, parent,false);
        return new RelatedNewsViewHolder2(activity, fragment, itemView);
    }

    /**
     * Inner class, so it reads the adapter's channelId, commentRecommendEnabled and audioLoadLatch
     * directly.
     */
    public class RelatedNewsViewHolder2 extends BaseSimpleViewHolder implements View.OnClickListener {
        /**
         * Set when a badge tap started a playlist fetch; the connect callback then hands the
         * clicked article to the player and clears it.
         */
        public boolean clickPending;
        public CardView rootView;
        public AppCompatImageView newsImage;
        public TextView titleView, authorView;

        public View listeningErrorContainer;
        public View listeningNormalContainer;
        public ImageView listeningErrorEarphone, listeningNormalEarphone;
        public TextView listeningSizeView;
        public TextView listeningDurationView;

        public RelatedNewsViewHolder2(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        public void bindData(int position, Object obj) {
            ListArticle article = (ListArticle) obj;
            // The article is kept as rootView's tag so onClick can find it from whichever view was
            // tapped.
            rootView.setTag(article);
            // Resets the image to the placeholder first so a recycled card does not keep the
            // previous article's image when this one has no URL; only the first URL is loaded.
            newsImage.setImageResource(R.drawable.ic_default);
            if (article.imgUrls != null && !article.imgUrls.isEmpty()) {
                String imageUrl = article.imgUrls.get(0);
                ImageUtils.loadIntoView(newsImage, imageUrl, null, R.drawable.ic_default, R.drawable.ic_default);
            }

            titleView.setText(article.title);
            // Throws if publisher is null.
            authorView.setText(article.publisher.name);

            rootView.setOnClickListener(this);

            // Only ExCardView roots get an exposure report (event "01"). Its position is the
            // adapter position, whereas click reports use indexOfRecommend.
            if (itemView instanceof ExCardView) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = article.id;
                builder.title = article.title;
                builder.channel = channelId;
                builder.eventType = "01";
                builder.position = String.valueOf(position);
                builder.extra = article.isAudio ? "listen" : null;
                builder.source = commentRecommendEnabled ? "comment_recommend" : "list_related";
                builder.contentType = "0";
                ((ExCardView) itemView).setViewReportBuilder(builder);
            }

            AudioVO audioVO = article.audioVO;
            if (article.isAudio && audioVO != null) {
                listeningErrorContainer.setTag(article);
                listeningNormalContainer.setTag(article);
                // The normal badge needs a positive size and a non-empty URL; for example,
                // audioSize 0 shows the error badge even when a URL exists.
                if (audioVO.audioSize>0 && !TextUtils.isEmpty(audioVO.audioUrl)) {
                    listeningNormalContainer.setVisibility(View.VISIBLE);
                    listeningSizeView.setText(NewsUtils.formatSizeMb(audioVO.audioSize));
                    // While playing, the badge is a white icon on red; otherwise it is a black
                    // icon on white.
                    if (article.isAudioPlaying) {
                        listeningSizeView.setTextColor(Color.WHITE);
                        listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    } else {
                        listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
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
                // Duration is shown whichever badge is visible, and only when positive.
                if (audioVO.audioTime > 0) {
                    listeningDurationView.setVisibility(View.VISIBLE);
                    listeningDurationView.setText(NewsUtils.formatDuration(audioVO.audioTime));
                } else {
                    listeningDurationView.setVisibility(View.GONE);
                }
            } else {
                // Hides every badge view, since a recycled holder may have shown an audio article
                // before.
                listeningErrorContainer.setVisibility(View.GONE);
                listeningNormalContainer.setVisibility(View.GONE);
                listeningDurationView.setVisibility(View.GONE);
            }

            updateTitleColor(article.isClicked);
        }

        @Override
        public void onClick(final View v) {
            // Both badges and rootView carry the same article as their tag.
            final ListArticle article = (ListArticle) v.getTag();
            int id = v.getId();

            // Audio handling runs only for badge taps on an article that is not already playing;
            // other taps go straight to reporting and opening.
            if (id == R.id.listening_error_container_layout || id == R.id.listening_normal_container_layout) {
                if (!article.isAudioPlaying) {
                    if (article.audioVO == null || TextUtils.isEmpty(article.audioVO.audioUrl)) {
                        // This return also skips the click report and the detail screen.
                        return;
                    }
                    PlaybackController currentPlayer = AudioPlayerManager.getInstance().player;
                    if (currentPlayer != null) {
                        List<ListArticle> playList = currentPlayer.getPlayList();
                        // A fetch happens only when the article is missing from the current
                        // playlist or no player exists. For example, with playlist ids [a, b],
                        // tapping c gives -1 and fetches.
                        int index = findArticleIndex(playList, article.id);
                        if (index == -1) {
                            fetchRelatedAudio(article);
                            clickPending = true;
                        }
                    } else {
                        fetchRelatedAudio(article);
                        clickPending = true;
                    }

                    // The callback first sets the pending article under the related-list name,
                    // then releases the latch and finally plays the article if it is in the
                    // player's list.
                    AudioPlayerManager.getInstance().connect(player -> {
                        if (clickPending) {
                            player.setPlayArticle(BundleUtils.builderWith("RELATED_LIST")
                                    .append(channelId).toString(), article);
                            clickPending = false;
                        }
                        // The field is read once so the null check and countDown use the same
                        // latch.
                        CountDownLatch latch = audioLoadLatch;
                        if (latch != null) {
                            latch.countDown();
                        }
                        int index = findArticleIndex(player.getPlayList(), article.id);
                        if (index != -1) {
                            // Passes the found index to setRepeatMode before starting playback.
                            player.setRepeatMode(index);
                            player.play();
                        }
                    });

                    // Posts DurationEvent(1) on the app bus for every badge tap that reached
                    // connect.
                    RxBus.Holder.INSTANCE.subject.onNext(new DurationEvent(1));
                }
            }

            ListArticle clickedArticle = (ListArticle) rootView.getTag();
            clickedArticle.isClicked = true;

            updateTitleColor(true);

            Report.Builder builder = new Report.Builder();
            builder.itemId = clickedArticle.id;
            builder.title = clickedArticle.title;
            builder.channel = channelId;
            // The click position is indexOfRecommend from setArticles, not the adapter position;
            // the event type is "10".
            builder.position = String.valueOf(clickedArticle.indexOfRecommend);
            builder.eventType = "10";
            builder.source = commentRecommendEnabled ? "comment_recommend" : "list_related";
            builder.contentType = "0";
            builder.extra = clickedArticle.isAudio ? "listen" : null;
            Analytics.reportOrQueue(builder.build());
            BaseViewHolder.logEventClick(clickedArticle.id);
            Analytics.logEvent("news_clicked", "channel", channelId);

            Intent intent = new Intent(hostActivity, NewsDetailActivity.class);
            intent.putExtra("key_news_id", clickedArticle.id);
            intent.putExtra("channel_id", channelId);
            intent.putExtra("key_like_number", clickedArticle.likeNum);
            // This playlist name starts with the same "RELATED_LIST" prefix and channelId that the
            // player calls use.
            intent.putExtra("play_list_name", "RELATED_LIST" + channelId);
            hostActivity.startActivity(intent);
        }

        @Override
        public void bindViews(@NonNull View view) {
            rootView = view.findViewById(R.id.root_view);
            newsImage = view.findViewById(R.id.iv_news);
            titleView = view.findViewById(R.id.tv_title);
            authorView = view.findViewById(R.id.tv_author);

            listeningErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
            listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
            listeningErrorEarphone = itemView.findViewById(R.id.listening_error_earphone_view);
            listeningNormalEarphone = itemView.findViewById(R.id.listening_normal_earphone_view);
            listeningSizeView = itemView.findViewById(R.id.listening_size_view);
            listeningDurationView = itemView.findViewById(R.id.listening_duration_view);
            listeningErrorContainer.setOnClickListener(this);
            listeningNormalContainer.setOnClickListener(this);
        }

        /**
         * Linear search by id with TextUtils.equals. It returns -1 for a null or empty list, a
         * null id or no match; for example, ids [x, y] and id y give 1.
         */
        public final int findArticleIndex(List<ListArticle> playList, String id) {
            if (playList == null || playList.isEmpty() || id == null) {
                return -1;
            }
            for (int i = 0; i < playList.size(); i++) {
                if (TextUtils.equals(id, playList.get(i).id)) {
                    return i;
                }
            }
            return -1;
        }

        public final void fetchRelatedAudio(ListArticle article) {
            // The latch is created before the request, so the worker thread always finds one to
            // wait on.
            audioLoadLatch = new CountDownLatch(1);
            ServiceFactory.create(ApiService.class).getFeedAudioList(article.id)
                    .enqueue(new FeedAudioCallback(this, new DataCallback() {
                        @Override
                        public void onGetData(Object any) {
                            List<ListArticle> articleList = (List<ListArticle>) any;
                            // Waiting runs on the player executor and not the main thread; the
                            // playlist is then set on the main thread without autoplay.
                            PlayerExecutors.getInstance().executor.execute(() -> {
                                CountDownLatch latch = audioLoadLatch;
                                if (latch == null) {
                                    return;
                                }
                                try {
                                    latch.await();
                                } catch (InterruptedException e) {
                                    // After an interrupt the list is still posted.
                                    e.printStackTrace();
                                }
                                HandlerUtils.postMain(() -> {
                                    PlaybackController player = AudioPlayerManager.getInstance().player;
                                    // No list is installed if the player is not connected by then.
                                    if (player != null) {
                                        player.setPlayListWithAutoPlay(BundleUtils.builderWith("RELATED_LIST")
                                                .append(channelId).toString(), articleList, false);
                                    }
                                });
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    }));
        }
        /**
         * Title and author both turn blue_grey once clicked and are dark otherwise.
         */
        public final void updateTitleColor(boolean clicked) {
            int color = BaseApplication.instance.getResources().getColor(clicked ? R.color.blue_grey : R.color.dark);
            titleView.setTextColor(color);
            authorView.setTextColor(color);
        }
    }

}
