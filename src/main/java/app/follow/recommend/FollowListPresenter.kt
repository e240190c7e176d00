/*
 * Drives a feed list whose extras depend on type: for type 8, refresh also requests a
 * recommendation block and a user-center ad, the latter kept in adData by AdDataCallback. Each
 * list rebuild passes through addStableItem, which puts the header and ad on top, and addMoveItem,
 * which slots the recommendation block among the articles. updateAccountInfo and updateBadges
 * replace headerItem, notify the list and hand the item to the fragment.
 */
package app.follow.recommend

import android.text.TextUtils
import app.account.AccountHelper
import app.feed.DefaultFeedPresenter
import app.feed.PostListView
import app.feed.item.AccountInfoData
import app.main.news.feed.ArticleListUpdater
import com.fentedex.common.data.AccountInfo
import com.fentedex.common.data.UserBadge
import com.fentedex.news.data.BaseData
import com.fentedex.news.data.ListArticle
import com.fentedex.news.data.UserCenterAdData
import com.fentedex.news.football.fragment.NewsListFragment
import com.fentedex.news.football.model.NewsAdapterModel
import java.util.Random
import kotlin.math.min

class FollowListPresenter: DefaultFeedPresenter<NewsAdapterModel>, ArticleListUpdater {
    private var headerItem: AccountInfoData? = null
    @JvmField var adData: UserCenterAdData? = null
    @JvmField var recommendArticle: ListArticle? = null
    @JvmField
    var type: Int

    var followId: String? = null
    var isSelf = false

    /**
     * Throws NullPointerException if view or followId is null.
     */
    constructor(view: PostListView?, tagId: String?, followId: String?, type: Int) : super(view!!, NewsAdapterModel(tagId, followId, type), followId!!){
        this.type = type
        this.followId = followId
    }

    /**
     * isSelf marks the signed-in user's own list; refresh passes it to the ad request.
     */
    constructor(view: PostListView, followId: String, type: Int) : super(view, NewsAdapterModel(followId, type), followId) {
        this.type = type
        this.followId = followId
        val accountHelper = AccountHelper.getInstance()
        isSelf = TextUtils.equals(accountHelper.userId, followId)
    }

    /**
     * Leaves followId null and passes an empty string to the base class.
     */
    constructor(view: PostListView?, tagId: String?, followId: String?) : super(view!!, NewsAdapterModel(tagId, followId), "") {
        this.type = 0
    }

    override fun addStableItem(newDatas: ArrayList<BaseData>) {
        super.addStableItem(newDatas)
        // The ad goes in first and the header second, both at index 0, so the list begins header,
        // ad, then the base items.
        if (adData != null && adData!!.isShow) {
            newDatas.add(0, adData!!)
        }
        if (headerItem != null) {
            newDatas.add(0, headerItem!!)
        }
    }

    fun updateBadges(badges: List<UserBadge>?) {
        // headerItem is rebuilt through AccountInfoData.copy, starting from an empty
        // AccountInfoData on first use; the cast below needs a NewsListFragment view.
        headerItem = AccountInfoData.copy(headerItem ?: AccountInfoData(), false, null, null, null, 15)
        headerItem?.badgeList = badges
        notifyDataChange()
        (view as NewsListFragment).dispatchEvent(headerItem)
    }

    override fun updatePlayerPlayList(newList: List<ListArticle>, autoPlay: Boolean) {
    }

    override fun showHeadline(): Boolean {
        return false
    }

    override fun refresh() {
        isFirst = true
        super.refresh()
        // Only type 8 issues these two extra requests, and it does so each time refresh runs.
        if (type == 8) {
            (model as NewsAdapterModel).getFollowRecommendList(RecommendDataListener(this))
            (model as NewsAdapterModel).getAdData("user", isSelf, AdDataCallback(this))
        }
    }

    override fun insertArticle(listArticle: ListArticle) {
        // Type 4 prepends only articles carrying a hashtag whose id is followId; types 8 and 10
        // prepend unless an equal article is already listed; other types ignore the article.
        if (type == 4) {
            if (listArticle.hashTag?.any { it.id == followId } == true) {
                listArticles.add(0, listArticle)
                notifyDataChange()
                view.dismissLoading()
            }
        } else if ((type == 8 || type == 10) && !listArticles.contains(listArticle)) {
            listArticles.add(0, listArticle)
            notifyDataChange()
            view.showProgress()
            view.dismissLoading()
        }
    }

    override fun onOpenNewsDetails(article: ListArticle) {
    }

    fun updateAccountInfo(accountInfo: AccountInfo?, isMe: Boolean, userId: String?) {
        headerItem = AccountInfoData.copy(headerItem ?: AccountInfoData(), false, null, null, null, 15)
        headerItem?.accountInfo = accountInfo
        headerItem?.isMe = isMe
        headerItem?.userId = userId
        notifyDataChange()
        (view as NewsListFragment).dispatchEvent(headerItem)
    }

    override fun addMoveItem(listArticles: ArrayList<BaseData>) {
        super.addMoveItem(listArticles)
        // Needs a non-empty recommendation block that is not yet in the list; an empty list gets
        // no block.
        if (recommendArticle != null && (recommendArticle?.recommendListData?.size ?: 0) != 0 && !listArticles.contains(recommendArticle!!)) {
            recommendArticle?.let {
                val size = listArticles.size
                if (size > 0) {
                    // short lists get the block at the end, longer ones at a random index from 4 to min(size, 9)
                    val insetIndex = when {
                        size >= 5 -> {
                            // Size 5 gives last 6 and nextInt(2), so index 4 or 5; size 20 gives
                            // last 10 and nextInt(6), so index 4 to 9.
                            val last = min(size + 1, 10)
                            4 + Random().nextInt(last + 1 - 5)
                        }
                        else -> size
                    }
                    if (insetIndex <= size) {
                        listArticles.add(insetIndex, it)
                    }
                }
            }
        }
    }

    override fun getRefer(): String = when (type) {
        3 -> "follow_page_hot"
        4 -> "follow_page_latest"
        5 -> "special_topic_readmore"
        8 -> "me_page"
        9 -> "tribe_page_hot"
        10 -> "tribe_page_latest"
        11 -> "location_page"
        else -> "follow_page"
    }

    override fun isLoadMoreEnable(): Boolean {
        // Type 9 never loads more pages.
        return if (type == 9) false else super.isLoadMoreEnable()
    }

}
