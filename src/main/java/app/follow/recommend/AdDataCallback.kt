/*
 * Handles the user-center ad requested by FollowListPresenter.refresh: an ad marked to show is
 * kept in adData for addStableItem, bound to the page's UserCenterHolder if one is present, and
 * the list is notified.
 */
package app.follow.recommend

import app.feed.DataCallback
import app.ui.placeholder.UserCenterHolder
import com.fentedex.news.data.UserCenterAdData
import com.fentedex.news.football.fragment.NewsListFragment

class AdDataCallback(private val presenter: FollowListPresenter): DataCallback<UserCenterAdData?> {
    override fun onGetData(t: UserCenterAdData?) {
        // A null result is ignored.
        val userCenterAdData = t as UserCenterAdData?
        if (userCenterAdData?.isShow == true) {
            presenter.adData = userCenterAdData
            // Needs a NewsListFragment view; any null link in the holder lookup skips the bind.
            val view = presenter.view as NewsListFragment
            (view.stateManager?.layout?.holderMap?.get(UserCenterHolder::class.java) as? UserCenterHolder)?.bindAd(userCenterAdData)
            presenter.notifyDataChange()
        }
    }

    override fun onFailure(throwable: Throwable) {

    }
}
