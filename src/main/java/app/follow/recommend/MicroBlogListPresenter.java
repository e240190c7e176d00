/*
 * Feed presenter for a micro-blog list, built on DefaultFeedPresenter with a
 * MicroBlogListAdapterModel. For type 0 each refresh also requests comments, and the result is
 * placed above the feed. It also inserts AdMob items into the article list and records exposure
 * ids for each loaded page.
 */
package app.follow.recommend;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.ads.AdManager;
import app.ads.ExposureCache;
import app.feed.ArticlePresenter;
import app.feed.DefaultFeedPresenter;
import app.feed.ListView;
import app.feed.PostListView;
import app.feed.item.TimedItemData;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.model.MicroBlogListAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class MicroBlogListPresenter extends DefaultFeedPresenter<ListView> implements ArticlePresenter {

    /**
     * Set by MicroBlogListCallback; null until comments arrive.
     */
    public BaseData latestData;
    /**
     * Type 0 selects the "recommend_list" refer and the comment request, and any other value
     * selects "editor_mainpage".
     */
    public int type;

    public MicroBlogListPresenter(@NonNull PostListView view, @NonNull String refer, int type, ListArticle article) {
        super(view, new MicroBlogListAdapterModel(refer, type, article), refer);
        this.type = type;
    }

    @Override
    public void addStableItem(ArrayList<BaseData> data) {
        super.addStableItem(data);
        // latestData goes in after the parent's stable items, at index 0 ahead of them.
        if (latestData != null) {
            data.add(0, latestData);
        }
    }

    @Override
    public String getRefer() {
        return type == 0 ? "recommend_list" : "editor_mainpage";
    }

    @Override
    public boolean hasSubContent() {
        return true;
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void preAddAdMobItem(List<BaseData> articles, int hashCode, boolean hasStickyTop) {

        if (!AdManager.isAdMobEnabled()) {
            return;
        }

        // Lists over 58 items get no new ads.
        if (articles.size() > 58) {
            return;
        }

        TimedItemData timedItemData = new TimedItemData();
        timedItemData.key = AdManager.microDetailAdUnit;
        final int AD_START_POSITION = 1;

        // A list of 4 to 8 items gets one ad at index 1. Shorter and longer lists only get ads
        // after the last ad already present. For 3 items or fewer the loop bound is at most 0, so
        // nothing is added.
        if (articles.size() > 8 || articles.size() <= 3) {
            // find the last ad item in the list
            int lastIndexTime = -1;
            // The search stops before index 0, so an ad at index 0 is not found.
            for (int i = articles.size() - 1; i > 0; --i) {
                if (articles.get(i) instanceof TimedItemData) {
                    lastIndexTime = i;
                    break;
                }
            }
            // no ad item
            if (lastIndexTime == -1) {
                return;
            }

            // after the last ad item, insert an ad at every index divisible by 8
            for (int i = lastIndexTime + 1; i < articles.size() - 3; i++) {
                // The size is re-read on each pass, so each insert moves the bound by one. For 20
                // items with the last ad at 9, i runs 10 to 16, and one ad is inserted at 16.
                if (i % 8 == 0) {
                    TimedItemData adItem = new TimedItemData();
                    adItem.key = AdManager.microDetailAdUnit;
                    adItem.data = AdManager.takeCachedAd(adItem.key);
                    articles.add(i, adItem);
                }
            }
            return;
        } else {
            timedItemData.data = AdManager.takeCachedAd(timedItemData.key);
            // An example of the short case: with 6 items the ad becomes item 1 and the list grows
            // to 7.
            articles.add(AD_START_POSITION, timedItemData);
        }
    }

    @Override
    public void refresh() {
        if (type == 0) {
            // The comment request runs before the parent refresh, and only for type 0.
            model.getComments(new MicroBlogListCallback(this));
        }
        super.refresh();
    }


    @UiThread
    @Override
    public void updateLoadedData(List<BaseData> data) {
        super.updateLoadedData(data);
        // Exposure ids are recorded after the parent has taken the data, keyed by the view's
        // hashCode.
        ExposureCache.getInstance().addExposureIds(view.hashCode(), data);
    }
}
