/*
 * Feeds a RecyclerView of mixed feed items whose count, per-position view type and bound data all
 * come from an ArticlePresenter, which the constructors register this adapter with.
 * onCreateViewHolder turns each integer view type into a BaseViewHolder subclass and its layout,
 * and unknown types fall back to an empty row. Binding passes the position and the presenter to
 * the holder, and recycling clears the holder's follow-recommend state. getDividerType chooses a
 * divider style from the type of a row and the type of the row after it, with separate rules for
 * the "search_all" search result list.
 */
package com.fentedex.news.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchResultList;
import app.feed.ArticlePresenter;
import app.feed.DividerStyle;

import com.fentedex.news.adapter.holder.AdMobViewHolder;
import com.fentedex.news.adapter.holder.AreaChangeHintHolder;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.adapter.holder.BigPicViewHolder;
import com.fentedex.news.adapter.holder.BoutiqueCommentViewHolder;
import com.fentedex.news.adapter.holder.CommentsGroupViewHolder;
import com.fentedex.news.adapter.holder.CommentsViewHolder;
import com.fentedex.news.adapter.holder.CurrentLocationHolder;
import com.fentedex.news.adapter.holder.EmptyCommentViewHolder;
import com.fentedex.news.adapter.holder.EmptyViewHolder;
import com.fentedex.news.adapter.holder.FeaturedTopicsViewHolder;
import com.fentedex.news.adapter.holder.FollowRecommendListViewHolder;
import com.fentedex.news.adapter.holder.FootballFollowViewHolder;
import com.fentedex.news.adapter.holder.FootballRecommendMatchFollowViewHolder;
import com.fentedex.news.adapter.holder.FootballTabDiamondViewHolder;
import com.fentedex.news.adapter.holder.HeadLineBigPicViewHolder;
import com.fentedex.news.adapter.holder.HeadlineListViewHolder;
import com.fentedex.news.adapter.holder.HeadlineSmallPicHolder;
import com.fentedex.news.adapter.holder.LatestPicHolder;
import com.fentedex.news.adapter.holder.LinkViewHolder;
import com.fentedex.news.adapter.holder.ListAdViewHolder;
import com.fentedex.news.adapter.holder.LoadingViewHolder;
import com.fentedex.news.adapter.holder.MainMatchViewHolder;
import com.fentedex.news.adapter.holder.MatchesRecommendViewHolder;
import com.fentedex.news.adapter.holder.MicroBlogFeedPhotoViewHolder;
import com.fentedex.news.adapter.holder.MicroBlogFeedTextViewHolder;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.adapter.holder.MidRefreshViewHolder;
import com.fentedex.news.adapter.holder.MultiPicViewHolder;
import com.fentedex.news.adapter.holder.MyTeamViewHolder;
import com.fentedex.news.adapter.holder.PodcastAudioBigViewHolder;
import com.fentedex.news.adapter.holder.PodcastAudioViewHolder;
import com.fentedex.news.adapter.holder.PodcastForYouViewHolder;
import com.fentedex.news.adapter.holder.PostStatusViewHolder;
import com.fentedex.news.adapter.holder.ReadMoreViewHolder;
import com.fentedex.news.adapter.holder.RelatedNewsViewHolder;
import com.fentedex.news.adapter.holder.RelatedTopicsViewHolder;
import com.fentedex.news.adapter.holder.RepostViewHolder;
import com.fentedex.news.adapter.holder.SearchPeopleViewHolder;
import com.fentedex.news.adapter.holder.SearchTopicViewHolder;
import com.fentedex.news.adapter.holder.SearchTribeViewHolder;
import com.fentedex.news.adapter.holder.SearchViewAllViewHolder;
import com.fentedex.news.adapter.holder.SinglePicViewHolder;
import com.fentedex.news.adapter.holder.SpecialTopicViewHolder;
import com.fentedex.news.adapter.holder.TextViewHolder;
import com.fentedex.news.adapter.holder.TrendsForYouViewHolder;
import com.fentedex.news.adapter.holder.UserCenterAdViewHolder;
import com.fentedex.news.adapter.holder.UserCenterViewHolder;
import com.fentedex.news.adapter.holder.VideoFeedViewHolder;
import com.fentedex.news.adapter.holder.VoteViewHolder;
import com.fentedex.news.adapter.holder.LannetroFeedViewHolder;
import com.fentedex.news.adapter.holder.LorvaZoViewHolder;
import com.fentedex.news.listening.widget.ListeningChannelViewHolder;
import com.fentedex.news.tribe.adapter.holder.MyTribesViewHolder;
import com.fentedex.news.tribe.adapter.holder.TribesForYouViewHolder;
import com.transsnet.news.more.gh.R;

import java.util.List;

import app.helper.AppUtils;

public class ArticleListAdapter extends RecyclerView.Adapter {

    /**
     * Handed to every holder the adapter creates.
     */
    public FragmentActivity activity;
    /**
     * Stays null when the two-argument constructor is used, so holders then receive a null
     * fragment.
     */
    public Fragment fragment;
    /**
     * The only source of item count, view types and bound data.
     */
    public ArticlePresenter dataSource;

    public ArticleListAdapter(FragmentActivity activity, ArticlePresenter dataSource) {
        // Registers this adapter with the presenter so the presenter can reach it; the fields are
        // assigned after this call.
        dataSource.bindAdapter(this);
        this.dataSource = dataSource;
        this.activity = activity;
    }

    /**
     * Same as the other constructor but also keeps a fragment for the holders.
     */
    public ArticleListAdapter(Fragment fragment, FragmentActivity activity, ArticlePresenter dataSource) {
        dataSource.bindAdapter(this);
        this.dataSource = dataSource;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Pure delegation: the presenter's count is the list length.
        return dataSource.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The presenter's type codes are the keys of the switch in onCreateViewHolder and of the
        // rules in getDividerType, so a new code must be handled in both places.
        return dataSource.getItemViewType(position);
    }

    /**
     * Checks run in order and the first match wins. Rules on the row's own type come before rules
     * on the next row's type; for example, type -12 followed by -1 returns DIVIDER_NONE, because
     * the -12 check runs before the check on the next type.
     */
    public DividerStyle getDividerType(int position) {
        // The last row, and any position past it, has no next row to look at. In a "search_all"
        // SearchResultList it gets DIVIDER_NORMAL, and elsewhere DIVIDER_NONE; with 10 items,
        // position 9 takes this branch.
        if (position >= getItemCount() - 1) {
            if (dataSource instanceof SearchResultList && "search_all".equals(dataSource.getRefer())) {
                return DividerStyle.DIVIDER_NORMAL;
            }
            return DividerStyle.DIVIDER_NONE;
        }
        int viewType = getItemViewType(position);
        int viewTypeNext = getItemViewType(position + 1);

        // Search-all lists use only these rules. Type 8003 (the SearchViewAllViewHolder row) gets
        // DIVIDER_NORMAL. Types 8000 to 8002 get DIVIDER_THIN when an 8003 follows and
        // DIVIDER_SEARCH otherwise, so 8002 then 8002 gives SEARCH and 8002 then 8003 gives THIN.
        // Every other type gets THIN.
        if (dataSource instanceof SearchResultList && "search_all".equals(dataSource.getRefer())) {
            if (viewType == 8003) {
                return DividerStyle.DIVIDER_NORMAL;

            } else if (viewType == 8002 || viewType == 8001 || viewType == 8000) {
                if (viewTypeNext == 8003){
                    return DividerStyle.DIVIDER_THIN;
                }
                return DividerStyle.DIVIDER_SEARCH;
            }
            return DividerStyle.DIVIDER_THIN;
        }

        // Types 10000 and 10001, the user-center holders, never get a divider outside search-all
        // lists.
        if (10000 == viewType) {
            return DividerStyle.DIVIDER_NONE;
        }

        if (10001 == viewType) {
            return DividerStyle.DIVIDER_NONE;
        }

        // Only consecutive -9 rows, or consecutive -5002 rows, get the margin divider; a single
        // one falls through to the later rules.
        if (-9 == viewType
                && -9 == viewTypeNext) {
            return DividerStyle.DIVIDER_NORMAL_MARGIN;
        }
        if (-5002 == viewType
                && -5002 == viewTypeNext) {
            return DividerStyle.DIVIDER_NORMAL_MARGIN;
        }

        // Type -17 always gets the bold divider, whatever follows it.
        if (-17 == viewType) {
            return DividerStyle.DIVIDER_BOLD;
        }
        if (-1 == viewType) {
            return DividerStyle.DIVIDER_NORMAL;
        }
        // Types -100000, -12, -5001, -5000, -20 and -19 get no divider, whatever follows them.
        if (viewType == -100000
                || viewType == -12
                || viewType == -5001) {
            return DividerStyle.DIVIDER_NONE;
        }

        if (viewType == -5000
                || viewType == -20
                || viewType == -19) {
            return DividerStyle.DIVIDER_NONE;
        }

        // Type -3 and type -4 rows get the normal divider.
        if (-4 == viewType
                || -3 == viewType) {
            return DividerStyle.DIVIDER_NORMAL;
        }

        // A row followed by -100000, -4, -3, -2 or -1 gets the normal divider; for example, type 1
        // followed by -2 gives DIVIDER_NORMAL.
        if (-100000 == viewTypeNext
                || -4 == viewTypeNext
                || -3 == viewTypeNext
                || -2 == viewTypeNext
                || -1 == viewTypeNext) {
            return DividerStyle.DIVIDER_NORMAL;
        }

        // Requires a strictly positive type, so type 1 followed by -17 gives NORMAL, while type 0
        // followed by -17 misses here and at the next check and ends as DIVIDER_BOLD.
        if (viewType > 0 && viewTypeNext == -17) {
            return DividerStyle.DIVIDER_NORMAL;
        }

        // Two adjacent non-negative types, such as 1 then 7, get the normal divider.
        if (viewType >= 0 && viewTypeNext >= 0) {
            return DividerStyle.DIVIDER_NORMAL;
        }

        // Any remaining pair with a negative type on either side ends here; for example, 1
        // followed by -9 and -9 followed by 1 both give DIVIDER_BOLD.
        return DividerStyle.DIVIDER_BOLD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, dataSource, null);
    }

    /**
     * RecyclerView passes an empty payload list for a full bind, so from this path holders see an
     * empty list rather than null.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ((BaseViewHolder) holder).bind(position, dataSource, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Every holder this adapter creates is a BaseViewHolder, so the cast holds for its own
        // items.
        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        super.onViewRecycled(baseViewHolder);
        // The follow-recommend state is cleared when the holder is recycled, before RecyclerView
        // can bind it to another position.
        baseViewHolder.hideFollowRecommend();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        long startTime = System.currentTimeMillis();
        BaseViewHolder resultHolder;
        final FragmentActivity activity = this.activity;
        final Fragment fragment = this.fragment;
        // The shared static AppUtils.sampleTime is overwritten with the current time on every
        // holder creation.
        AppUtils.sampleTime = System.currentTimeMillis();
        // Each type code selects a holder class and layout. The inflated views use attachToRoot
        // false, because RecyclerView attaches item views itself. Types 10000, 10001, 8000, 8001
        // and 8002 hand the parent to the holder instead of an inflated view.
        switch (viewType) {
            case -14:
                resultHolder = new CurrentLocationHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_location_change_top, parent, false));
                break;

            case -15:
                resultHolder = new AreaChangeHintHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.bar_change_area_warning, parent, false));
                break;

            case 0:
                resultHolder = new TextViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_only_text, parent, false));
                break;
            case 1:
                resultHolder = new SinglePicViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_pic, parent, false));
                break;
            case 2:
                resultHolder = new MultiPicViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_multi_pic, parent, false));
                break;

            case 7:
                resultHolder = new BigPicViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_big_pic, parent, false));
                break;
            case -1:
                resultHolder = new MidRefreshViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.mid_refresh, parent, false));
                break;
            case -9:
                resultHolder = new MatchesRecommendViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matches_for_you, parent, false));
                break;
            case -17:
                resultHolder = new ReadMoreViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_more, parent, false));
                break;
            case -5000:
                resultHolder = new MyTeamViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_team, parent, false));
                break;
            case -5001:
                resultHolder = new FootballTabDiamondViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_football_tab_diamond, parent, false));
                break;
            case -5002:
                resultHolder = new MainMatchViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_matches, parent, false));
                break;
            case -8:
                resultHolder = new FootballRecommendMatchFollowViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_football_recommend, parent, false));
                break;
            case -5:
                // Types -5 and 5 share this holder and layout and differ only in the final flag,
                // which is true here and false for 5.
                resultHolder = new FollowRecommendListViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_follow_recommend, parent, false), true);
                break;
            case -13:
                resultHolder = new HeadlineSmallPicHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headline_normal, parent, false));
                break;

            case -11:
                resultHolder = new HeadLineBigPicViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_headline_horizontal, parent, false));
                break;

            case 10001:
                resultHolder = new UserCenterAdViewHolder(parent, activity, fragment);
                break;

            case 10000:
                resultHolder = new UserCenterViewHolder(parent, activity, fragment);
                break;

            case -3:
                resultHolder = new ListAdViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_ad, parent, false));
                break;

            case -100000:
                resultHolder = new EmptyViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item, parent, false));
                break;

            case -4:
                resultHolder = new AdMobViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.admode_list_ad, parent, false));
                break;
            case -7:
                resultHolder = new FootballFollowViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_football_follow, parent, false));
                break;
            case 5:
                resultHolder = new FollowRecommendListViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_follow_recommend, parent, false), false);
                break;

            // Three type codes share one holder and layout, so -12, 20 and 22 all render as a
            // headline list.
            case -12:
            case 20:
            case 22:
                resultHolder = new HeadlineListViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.headlines_list, parent, false));
                break;
            case -19:
                resultHolder = new CommentsViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_item, parent, false));
                break;
            case -20:
                resultHolder = new EmptyCommentViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_empty_item, parent, false));
                break;

            case -21:
                resultHolder = new CommentsGroupViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_group, parent, false));
                break;

            case -2:
                resultHolder = new LoadingViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading, parent, false));
                break;
            case -6:
                resultHolder = new RelatedNewsViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_related_news, parent, false));
                break;
            case 3:
                resultHolder = new LatestPicHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_latest_pic, parent, false));
                break;
            case 4:
                resultHolder = new LannetroFeedViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lannetro_feed, parent, false));
                break;
            case 6:
                resultHolder = new VideoFeedViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_feed, parent, false));
                break;
            case 10:
                resultHolder = new PodcastAudioBigViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_podcast_audio_big, parent, false));
                break;
            case 8:
                resultHolder = new PodcastForYouViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_podcast_for_you, parent, false));
                break;
            case 9:
                resultHolder = new PodcastAudioViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_podcast_audio, parent, false));
                break;
            case 11:
                resultHolder = new BoutiqueCommentViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_boutique_comment, parent, false));
                break;
            case 12:
                resultHolder = new RelatedTopicsViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_related_topics, parent, false));
                break;
            case 19:
                resultHolder = new SpecialTopicViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_special_topic, parent, false));
                break;
            case -22:
                resultHolder = new FeaturedTopicsViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_topics, parent, false));
                break;
            case -23:
                resultHolder = new MyTribesViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_tribes, parent, false));
                break;
            case -24:
                resultHolder = new TribesForYouViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tribes_for_you, parent, false));
                break;
            case 21:
                resultHolder = new LorvaZoViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_youtube_live, parent, false));
                break;
            case 30:
                resultHolder = new TrendsForYouViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trends_for_you, parent, false));
                break;
            case -16:
                resultHolder = new ListeningChannelViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_listening_channel, parent, false));
                break;
            case 150:
                resultHolder = new MicroBlogFeedTextViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_blog_text_item, parent, false));
                break;
            case 15:
                resultHolder = new MicroBlogFeedPhotoViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_blog_article_item, parent, false));
                break;
            case 16:
                resultHolder = new MicroBlogFeedVideoViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_blog_video_item, parent, false));
                break;

            case 7001:
                resultHolder = new PostStatusViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_status, parent, false));
                break;

            case 7002:
                resultHolder = new RepostViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repost, parent, false));
                break;

            case 8002:
                resultHolder = new SearchPeopleViewHolder(parent, activity, fragment);
                break;

            case 8001:
                resultHolder = new SearchTopicViewHolder(parent, activity, fragment);
                break;

            case 8000:
                resultHolder = new SearchTribeViewHolder(parent, activity, fragment);
                break;

            case 8003:
                resultHolder = new SearchViewAllViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all, parent, false));
                break;

            case 7000:
                resultHolder = new LinkViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link, parent, false));
                break;

            case 6000:
                resultHolder = new VoteViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote, parent, false));
                break;

            // Any code the switch does not list gets the same empty row as -100000, so an unknown
            // type from the presenter produces a blank item instead of an exception.
            default:
                resultHolder = new EmptyViewHolder(activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item, parent, false));
                break;
        }
        // Never null, because every branch, including default, assigns a holder.
        return resultHolder;
    }
}
