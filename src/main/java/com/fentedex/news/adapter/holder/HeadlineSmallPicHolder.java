/*
 * Shows one headline at a time from a HeadlineBean and flips to the next every five seconds with
 * an X-axis rotation, plus a headline-count "more" label that opens HeadlineActivity.
 * RotateHandler drives the cycle: each message shows the article at msg.what and posts the next
 * index, wrapping to 0 past the end. currentIndex, isScheduled, flipAnimator and rotateHandler are
 * shared by bindContent, the handler and the visibility listener. Going hidden cancels the flip
 * and clears pending messages; becoming visible reshows the current headline and restarts from the
 * next index. Each article id is reported as an impression at most once per holder, and only while
 * rotation is scheduled.
 */
package com.fentedex.news.adapter.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.analytics.Analytics;
import app.country.CountryManager;
import app.rx.ImageUtils;
import app.ads.ChannelManager;
import app.feed.ArticlePresenter;
import app.telephony.signal.StringUtils;

import app.util.FutureUtil;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HeadlineSmallPicHolder extends BaseViewHolder<HeadlineBean>{

    public TextView titleText;
    public TextView moreText;
    public CircleImageView picView;

    /**
     * Index of the headline on screen or being flipped in. The handler sets it and the visibility
     * listener resumes from it.
     */
    public int currentIndex;

    /**
     * True while a rotation message chain is running. It keeps bindContent and the visibility
     * listener from starting a second chain.
     */
    public boolean isScheduled;
    public ValueAnimator flipAnimator;

    public ConstraintLayout rotateContainer;

    public View moreView;

    /**
     * Ids already reported. The set is never cleared, so a rebind onto the same headlines sends no
     * second impression for them.
     */
    public Set<String> reportedIds = new HashSet<>();

    // Flips to the next headline every five seconds; msg.what carries the index to show.
    public static class RotateHandler extends Handler {
        /**
         * Weak, so queued delayed messages do not keep the holder reachable. Once it is cleared,
         * handleMessage returns without posting, and the chain ends.
         */
        public WeakReference<HeadlineSmallPicHolder> holderRef;

        /**
         * Set by bindContent. When FutureUtil.isEmpty says it is empty, nothing is shown and no
         * next message is posted, which stops the chain.
         */
        public List<ListArticle> articles;

        public RotateHandler(HeadlineSmallPicHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (holderRef == null || holderRef.get() == null) {
                return;
            }
            if (!FutureUtil.isEmpty(articles)) {
                HeadlineSmallPicHolder holder = holderRef.get();
                int index = msg.what;
                // Wrap-around: with 3 articles, what 3 becomes index 0 and the next message
                // carries 1.
                if (index >= articles.size()) {
                    index = 0;
                }
                ListArticle article = articles.get(index);
                if (article != null) {
                    // Turns 0 to -180 to -360 degrees over one second, so the container ends in
                    // its original orientation.
                    holder.flipAnimator = ValueAnimator.ofFloat(0, -180, -360);
                    holder.flipAnimator.setDuration(1000);
                    holder.flipAnimator.setInterpolator(new FastOutSlowInInterpolator());
                    holder.flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        boolean articleShown;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            holder.rotateContainer.setRotationX(value);
                            // Content is swapped once past half the duration; articleShown keeps
                            // later frames of the same flip from swapping again.
                            if (animation.getAnimatedFraction() > 0.5f) {
                                List<String> imgUrls = article.imgUrls;
                                // A headline without images, other than a special coverage, is never
                                // swapped in, so the previous one stays on screen while currentIndex
                                // still moves on.
                                if (((imgUrls != null && imgUrls.size() > 0) || article.getType() == 20) && !articleShown) {
                                    holder.showArticle(article);
                                    articleShown = true;
                                }
                            }
                        }
                    });
                    holder.flipAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            // A cancelled flip is reset to flat so a hidden item is not left
                            // half-turned.
                            holder.rotateContainer.setRotationX(0);
                        }
                    });
                    // Rotates about the left edge at the vertical middle of the picture.
                    holder.rotateContainer.setPivotX(0f);
                    holder.rotateContainer.setPivotY(holder.picView.getHeight() / 2f);

                    holder.flipAnimator.start();
                }
                // A null article skips the flip but still advances the index and schedules the
                // next step.
                holder.currentIndex = index;
                Message message = Message.obtain();
                message.what = index + 1;
                sendMessageDelayed(message, 5000);
            }
        }
    }

    public RotateHandler rotateHandler;

    public HeadlineSmallPicHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        moreView = view;
        titleText = itemView.findViewById(R.id.tv_title);
        moreText = itemView.findViewById(R.id.tv_headline);
        picView = view.findViewById(R.id.iv_pic);
        rotateContainer = itemView.findViewById(R.id.headline_normal_rotate_container);
        rotateHandler = new RotateHandler(this);
    }

    @Override
    public void bindContent() {
        HeadlineBean headlineBean = data;
        // The handler reads this list on each message, so a rebind changes the upcoming headlines
        // without restarting the timer.
        rotateHandler.articles = headlineBean.headlines;
        // headlines must be non-empty here; get(0) on an empty list throws.
        ListArticle article = headlineBean.headlines.get(0);
        // First start shows headline 0 at once and schedules index 1 in five seconds. isScheduled
        // is set before showArticle so that first headline is reported.
        if(!isScheduled) {
            Message message = Message.obtain();
            message.what = 1;
            rotateHandler.sendMessageDelayed(message, 5000);
            isScheduled = true;
            showArticle(article);
        }
        String moreInfo ;
        // For Arabic and Swahili the count goes before the plain more string, for example "12 "
        // plus that string. Other languages format headline_more_count with the count.
        if(TextUtils.equals("ar", CountryManager.getLanguageCode())||TextUtils.equals("sw",CountryManager.getLanguageCode())){
            moreInfo = headlineBean.headlinesCount +" "+ StringUtils.formatString(this.activity,R.string.more);
        }else {
            moreInfo = StringUtils.formatString(this.activity, R.string.headline_more_count, headlineBean.headlinesCount);
        }
        moreText.setText(moreInfo);
        // The whole item view is the click target. It reports a read-more action and then opens
        // HeadlineActivity for the provider's channel.
        moreView.setOnClickListener(view -> {
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.sourceType = "0";
            builder.action = "headline_read_more";
            builder.refer = "headline";
            Analytics.reportOrQueue(builder.build());
            HeadlineActivity.start(activity, dataProvider.getChannelId(), ChannelManager.getChannelName(dataProvider.getChannelId()));
        });

        // Only an ExConstraintLayout root reports visibility, so only then is rotation paused and
        // resumed here.
        if (itemView instanceof ExConstraintLayout) {
            ((ExConstraintLayout)itemView).setOnVisibilityChangeListener(visibility -> {
                if (visibility == View.VISIBLE) {
                    // Resumes only when no chain is pending. It posts currentIndex + 1 and reshows
                    // currentIndex, reset to 0 if the list has shrunk below it.
                    if (!isScheduled) {
                        if (rotateHandler != null) {
                            Message message = Message.obtain();
                            message.what = currentIndex + 1;
                            rotateHandler.sendMessageDelayed(message, 5000);
                            isScheduled = true;
                        }
                        if (!FutureUtil.isEmpty(headlineBean.headlines)) {
                            if (currentIndex >= headlineBean.headlines.size()) {
                                currentIndex = 0;
                            }
                            showArticle(headlineBean.headlines.get(currentIndex));
                        }
                    }
                } else {
                    // Cancelling runs onAnimationCancel, which flattens the container. Dropping
                    // the update listeners stops a mid-flip swap, and clearing the queue ends the
                    // chain so the next visible event can restart it.
                    if (flipAnimator != null) {
                        flipAnimator.cancel();
                        flipAnimator.removeAllUpdateListeners();
                    }
                    if (rotateHandler != null) {
                        rotateHandler.removeCallbacksAndMessages(null);
                    }
                    isScheduled = false;
                }
            });
        }
    }

    /**
     * Type 20 takes its title and picture from specialCoverageVO; other types take the article's
     * title and first image URL. The impression is reported only while rotation is scheduled and
     * only for unseen ids.
     */
    public final void showArticle(ListArticle articleVO) {
        ListArticle article = articleVO;
        if (article == null) {
            return;
        }
        // set article info.
        if (20 == article.getType()) {
            SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
            if (specialCoverageVO != null) {
                titleText.setText(specialCoverageVO.getTitle());
                if (specialCoverageVO.getThumbnails() != null && specialCoverageVO.getThumbnails().size() > 0) {
                    ImageUtils.loadWithPlaceholder(picView.getContext(), specialCoverageVO.getThumbnails().get(0), picView, R.drawable.ic_default, R.drawable.ic_default);
                }
            }
        } else {
            titleText.setText(article.title);
            List<String> imgUrls = article.imgUrls;
            if (imgUrls != null && imgUrls.size() > 0) {
                ImageUtils.loadWithPlaceholder(picView.getContext(), article.imgUrls.get(0), picView, R.drawable.ic_default, R.drawable.ic_default);
            }
        }

        if (isScheduled) {
            if (!reportedIds.contains(article.id)) {
                reportedIds.add(article.id);
                Report.Builder builder = createImpressionReportBuilder(article);
                if (builder != null) {
                    Analytics.reportOrQueue(builder.build());
                }
            }
        }
    }

    @Override
    public void bindPayload(int pos, ArticlePresenter articlePresenter, List list) {
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle listArticle) {
        // Type 20 with a coverage reports its id and title with "8", and returns null without one.
        // Type 21 reports the article with "9", and other types with "0". Refer is always
        // "headline" and action "01".
        if (listArticle.getType() == 20) {
            SpecialCoverageVOBean specialCoverageVO = listArticle.specialCoverageVO;
            if (specialCoverageVO != null) {
                Report.Builder builder = new Report.Builder();
                builder.title = specialCoverageVO.getTitle();
                builder.sid = listArticle.sid;
                builder.channelId = channelId;
                builder.itemId = specialCoverageVO.getId();
                builder.sourceType = "8";
                builder.action = "01";
                builder.refer = "headline";
                builder.followTopics = getSpecialCoverageId(listArticle);
                return builder;
            } else {
                return null;
            }
        } else if (listArticle.getType() == 21) {
            Report.Builder builder = new Report.Builder();
            builder.title = listArticle.title;
            builder.sid = listArticle.sid;
            builder.channelId = channelId;
            builder.itemId = listArticle.id;
            builder.sourceType = "9";
            builder.action = "01";
            builder.refer = "headline";
            builder.followTopics = getSpecialCoverageId(listArticle);
            return builder;
        } else {
            Report.Builder builder = new Report.Builder();
            builder.title = listArticle.title;
            builder.sid = listArticle.sid;
            builder.channelId = channelId;
            builder.itemId = listArticle.id;
            builder.sourceType = "0";
            builder.action = "01";
            builder.refer = "headline";
            builder.followTopics = getSpecialCoverageId(listArticle);
            return builder;
        }
    }
}
