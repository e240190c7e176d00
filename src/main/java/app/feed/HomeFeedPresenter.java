/*
 * Builds the home feed on top of DefaultFeedPresenter. PostEvents update postItems, and
 * addStableItem copies those posts into every list it builds, along with a list ad and header
 * items. The callbacks write their results back into the public fields pendingArticle,
 * featuredTopics and myTribes, then call notifyDataChange. refresh starts the header loads. A post
 * that reaches status 2 starts an article fetch, and addMoveItem inserts that article exactly
 * once.
 */
package app.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.account.AccountHelper;
import app.ads.AdManager;
import app.ads.ExposureCache;
import app.base.BaseApplication;
import app.event.PostEvent;
import app.config.UrlConfig;
import app.feed.item.AdsData2;
import app.feed.item.TimedItemData;
import app.push.notify.NewsUtils;
import app.rx.HandlerUtils;
import app.rx.RxBus;
import app.event.RepostEvent;

import com.fentedex.common.data.Post;
import com.fentedex.news.adapter.holder.PostData;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FeaturedTopicsData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Home feed presenter. It keeps posts tracked through PostEvent in postItems and shows them
 * at the top of the stable list. It also adds a featured-topics header and a tribes header.
 */
public class HomeFeedPresenter extends DefaultFeedPresenter<FollowDataSource> implements FeedView {

    /**
     * Keyed by post.id; the list keeps its order of arrival, and addStableItem puts clones of it
     * into the list.
     */
    public List<PostData> postItems = new ArrayList<>();
    /**
     * Set by ArticleFetchCallback and cleared by addMoveItem once a clone of it has been inserted.
     */
    public ListArticle pendingArticle;
    public MyTribesInfo myTribes;
    public FeaturedTopicsData featuredTopics;

    public HomeFeedPresenter(@NonNull PostListView view, @NonNull String channel) {
        super(view, new SocialArticleRepository(channel), channel);
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    /******post start******/

    @Override
    public void showArticles(PostEvent event) {
        // Status 0 adds or updates a post, 1 and 3 update it, 2 removes it and fetches its
        // article, 4 removes it; any other status is ignored.
        Post post = event.post;
        if (event.status == 0) {
            // Only the first match is updated before returning, so a post already in the list is
            // never added a second time.
            for (PostData postData :postItems) {
                if (postData.post.id.equals(post.id)) {
                    postData.status = event.status;
                    postData.post = event.post;
                    notifyDataChange();
                    return;
                }
            }

            PostData data = new PostData();
            data.status = event.status;
            data.post = event.post;
            postItems.add(data);
            notifyDataChange();

            // Loading is dismissed only when a new entry was appended, not when an existing one
            // was updated.
            view.dismissLoading();
        } else if (event.status == 1) {
            for (PostData postData: postItems) {
                if (postData.post.id.equals(post.id)) {
                    postData.status = event.status;
                    postData.post = event.post;
                    notifyDataChange();
                }
            }
        } else if (event.status == 2) {
            // An iterator is used so matching entries can be removed while the loop runs; every
            // match is handled, not just the first.
            for (Iterator<PostData> iterator = postItems.iterator();iterator.hasNext();) {
                PostData postData =iterator.next();
                if (postData.post.id.equals(post.id)) {
                    iterator.remove();
                    notifyDataChange();

                    if ("5".equals(event.post.type)) {
                        String id = event.post.preSource.id;
                        // This goes to the bus subject directly with the preSource id, unlike the
                        // RxBus post call used by ArticleFetchCallback.
                        RxBus.Holder.INSTANCE.subject.onNext(new RepostEvent(id));
                    }

                    // No toast appears when postId is empty, but the fetch below still runs with
                    // that empty id.
                    if (!TextUtils.isEmpty(event.post.postId)) {
                        if ("5".equals(event.post.type)) {
                            view.showToast(R.string.post_content_reposted);
                        } else {
                            view.showToast(R.string.post_content_posted);
                        }
                    }

                    model.loadArticles(event.post.postId, new ArticleFetchCallback(this, event));
                }
            }
        } else if (event.status == 3) {
            for (PostData postData: postItems) {
                if (postData.post.id.equals(post.id)) {
                    postData.status = event.status;
                    postData.post = event.post;
                    notifyDataChange();
                }
            }
        } else if (event.status == 4) {
            for (Iterator<PostData> iterator = postItems.iterator();iterator.hasNext();) {
                PostData postData =iterator.next();
                if (postData.post.id.equals(post.id)) {
                    iterator.remove();
                    notifyDataChange();
                }
            }
        }
    }
    /******post end******/

    @Override
    public void addMoveItem(ArrayList<BaseData> inputData) {
        super.addMoveItem(inputData);
        // contains relies on BaseData equality. If clone throws, pendingArticle is kept and the
        // insert is tried again on the next call.
        if (pendingArticle != null && !inputData.contains(pendingArticle)) {
            try {
                inputData.add(0, pendingArticle.clone());
                pendingArticle = null;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addStableItem(ArrayList<BaseData> inputData) {
        Ads ads = AdManager.getListAd();
        int listSize = listArticles.size();
        int adPosition = -1;

        boolean isConnected = NewsUtils.isNetworkConnected(BaseApplication.instance);
        // A missing or non-numeric position leaves adPosition at -1, which fails the check below,
        // so no ad is placed.
        if (ads != null && ads.position != null) {
            try {
                adPosition = Integer.parseInt(ads.position);
            } catch (NumberFormatException e) {
                adPosition = -1;
            }
        }

        if (isConnected && ads != null
                && !TextUtils.isEmpty(ads.imgUrl)
                && !TextUtils.isEmpty(ads.linkUrl)
                && adPosition >= 0 && refreshDatas != null && refreshDatas.size() > 2) {
            // Turns the ad's 1-based position into an index and clamps it to both list sizes. For
            // example, position "5" with 3 articles gives 4, which is clamped to 3.
            adPosition -= 1;
            if (adPosition < 0) {
                adPosition = 0;
            }
            if (adPosition > listSize) {
                adPosition = listSize;
            }

            if (adPosition > refreshDatas.size()) {
                adPosition = refreshDatas.size();
            }
            // step back until the slot does not sit between two items of type -9
            for (int i = adPosition; i >= 0; i--) {
                // At i = 0, adPos is -1, so adType stays 0 and the insert happens there at the
                // latest.
                int adPos = i - 1;
                int currentType = 0;
                int adType = 0;
                if (i < inputData.size()) {
                    currentType = inputData.get(i).getType();
                    if (adPos >= 0) {
                        adType = inputData.get(adPos).getType();
                    }
                }

                if (currentType == -9 && adType == -9) {
                } else {
                    AdsData2 adsData = new AdsData2();
                    adsData.ads = ads;
                    inputData.add(i, adsData);
                    break;
                }
            }
        }

        // Clones go into the list, so later status changes to postItems do not alter items already
        // handed to the list.
        ArrayList<PostData> emittedPosts = new ArrayList<>();
        for (PostData postData: postItems) {
            try {
                emittedPosts.add((PostData) postData.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // The posts are added after the ad, which shifts the ad down by the number of posts.
        if (!emittedPosts.isEmpty())
            inputData.addAll(0, emittedPosts);
        super.addStableItem(inputData);
        // Headers are added after the base class step and each one at index 0, so myTribes ends up
        // first and featuredTopics second.
        if (featuredTopics != null && featuredTopics.getSize() > 0) {
            inputData.add(0, featuredTopics);
        }
        if (isConnected && myTribes != null && myTribes.tribes != null && myTribes.tribes.size() > 0) {
            inputData.add(0, myTribes);
        }
    }

    @Override
    public void preAddAdMobItem(List<BaseData> response, int adPosition, boolean firstPage) {
        TimedItemData preLoadedAd;
        if (!AdManager.isAdMobEnabled()) {
            return;
        }
        // Inserts only when adPosition is above 2 and the response has at least adPosition items.
        // On later pages the index counts from the end: with 20 items and adPosition 10 the ad
        // goes to index 12, and the index is never below 2.
        if (response.size() >= adPosition && adPosition > 2) {
            preLoadedAd = new TimedItemData();
            preLoadedAd.key = AdManager.adUnitForYou;
            preLoadedAd.data = AdManager.takeCachedAd(preLoadedAd.key);

            if (firstPage) {
                response.add(2, preLoadedAd);
            } else {
                response.add(response.size() - adPosition + 2, preLoadedAd);
            }
        }
    }

    @Override
    public void refresh() {
        // Queues the ad-spot request 1500 ms later on the daemon handler, so it runs after the
        // loads below have started.
        HandlerUtils.postDaemonDelayed(this::fetchFeaturedTopics, 1500);
        super.refresh();
        if (UrlConfig.isNonArabic()) {
            showEmpty();
        } else {
            // The full follow-label list is loaded only while no topics are held; after that,
            // FeaturedTopicsCallback2 receives recommended labels.
            if (featuredTopics == null || featuredTopics.getSize() == 0) {
                model.loadFollowLabels(new FeaturedTopicsCallback(this));
            } else {
                model.loadRecommendedLabels(new FeaturedTopicsCallback2(this));
            }
        }
    }

    @Override
    public void updateLoadedData(List<BaseData> fillList) {
        super.updateLoadedData(fillList);
        // Exposure ids are grouped under the view's hash code, so each list instance has its own
        // set.
        ExposureCache.getInstance().addExposureIds(view.hashCode(), fillList);
    }

    @Override
    public void showEmpty() {
        String userId = AccountHelper.getInstance().userId;
        // Without a signed-in user, the tribes header is dropped instead of loaded.
        if (TextUtils.isEmpty(userId))
            myTribes = null;
        else {
            // Loading is dismissed after the tribe load only when no tribes were held before, that
            // is, on the first load.
            boolean dismissLoading = myTribes == null;
            model.loadUserTribes(userId, new MyTribesCallback(this, dismissLoading));
        }
    }

    /**
     * Asks the model for ad spots; both callback methods do nothing.
     */
    public final void fetchFeaturedTopics() {
        // the result is not used here
        model.loadAdSpots(new DataCallback() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onGetData(Object data) {
            }
        });
    }
}
