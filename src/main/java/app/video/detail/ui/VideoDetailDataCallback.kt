/*
 * Merges a loaded page of comments into VideoDetailFragment's list, acting as CommentManager's
 * CommentLoadCallback. onListsLoaded checks that the fragment is alive and posts like and
 * comment-count events for the video. It then appends the top and full comment rows or, when no
 * comments came back, a footer row; showNoMore appends an end-of-list footer. Both onListsLoaded
 * paths remove rows of types 4, 5 and 6 from fragment.adapterData and refresh the adapter again
 * 300 ms later when any were removed.
 */
package app.video.detail.ui

import androidx.recyclerview.widget.RecyclerView
import app.push.notify.NewsUtils
import app.rx.RxBus
import app.event.CommentNumEvent
import app.event.LikeEvent
import app.video.detail.data.CommentLoadCallback
import app.video.detail.data.CommentManager
import com.fentedex.news.videodetail.model.DetailItem as AdapterItem
import app.video.detail.data.model.CommentLoading
import app.video.detail.data.model.CommentModel
import com.fentedex.news.videodetail.model.OtherModel
import com.transsnet.news.more.gh.R
import com.fentedex.news.video.ui.VideoDetailFragment

class VideoDetailDataCallback(
    @JvmField val fragment: VideoDetailFragment,
    private val commentManager: CommentManager
) :
    CommentLoadCallback {

    override fun onListsLoaded(top: Any?, all: Any?) {
        // Both arguments must be lists of adapter items; these casts run before the alive check.
        val topList = top as List<AdapterItem<*>>
        val bottomList = all as List<AdapterItem<*>>
        if (!NewsUtils.isFragmentAlive(fragment)) {
            return
        }
        // videoModel must be set by now, since both events dereference it with !!.
        RxBus.Holder.INSTANCE.subject.onNext(LikeEvent(fragment.videoModel!!.video.id, commentManager.hasMore))
        RxBus.Holder.INSTANCE.subject.onNext(CommentNumEvent(fragment.videoModel!!.video.id, commentManager.commentCount))

        if (topList.size >= 0 && bottomList.isNotEmpty()) {
            val liveList = mutableListOf<AdapterItem<*>>().apply {
                addAll(topList)
                addAll(bottomList)
            }
            // a full page of comments gets a "load more" row
            if (bottomList.size >= 20) {
                val loadMore = AdapterItem<Any>().apply {
                    type = 6
                    val commentLoading = CommentLoading()
                    data = commentLoading
                    commentLoading.hasMore = true
                    // The load-more row carries the id of the last comment in this page; with 20
                    // comments it is the 20th comment's commentId, so the next request can
                    // continue after it.
                    commentLoading.lastCommentId =
                        (bottomList[bottomList.size - 1].data as CommentModel).comment.commentId
                }
                liveList.add(loadMore)
            }

            var isAddedRecommend = false
            // rows of types 4, 5 and 6 are removed before the comments are appended
            val recommends = mutableListOf<AdapterItem<*>>()
            for (i in 0 until fragment.adapterData.size) {
                val item = fragment.adapterData[i]
                if (item.type == 4 || item.type == 5 || item.type == 6) {
                    recommends.add(item)
                }
            }
            if (recommends.size > 0) {
                fragment.adapterData.removeAll(recommends)
                isAddedRecommend = true
            }
            (fragment.adapterData[fragment.adapterData.size - 1].data as? OtherModel)?.let {
                if (it.type == -3) {
                    fragment.adapterData.removeAt(fragment.adapterData.size - 1)
                }
            }
            //在最后的位置加上热门评论和全部评论
            fragment.adapter?.let {
                // Inserting at itemCount appends after every row the adapter currently holds.
                val pos = it.itemCount
                it.dataList.addAll(pos, liveList)
                it.notifyDataSetChanged()
            }

            if (isAddedRecommend) {
                // After the delay, the adapter's items are replaced with fragment.adapterData,
                // which no longer contains the removed rows.
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.postDelayed({

                    fragment.adapter?.let {
                        it.setItems(fragment.adapterData)
                        it.notifyDataSetChanged()
                    }

                }, 300)
            }

            if (fragment.showComment) {
                fragment.scrollToRelatedSafe()
                fragment.showComment = false//自动滑动一次
            }

        } else {
            val recommends = mutableListOf<AdapterItem<*>>()
            for (i in 0 until fragment.adapterData.size) {
                val item = fragment.adapterData[i]
                if (item.type == 4 || item.type == 5 || item.type == 6) {
                    recommends.add(item)
                }
            }
            var isAddedRecommend = false
            if (recommends.size > 0) {
                fragment.adapterData.removeAll(recommends)
                isAddedRecommend = true
            }

            val missContect = AdapterItem<Any>()
            missContect.type = 7
            val otherModel = OtherModel()
            missContect.data = otherModel

            // a footer of type -3 is already shown
            val lastModel = fragment.adapterData[fragment.adapterData.size - 1].data
            // This return also skips commentManager.onLoadFinished at the end of the method.
            if (lastModel is OtherModel) {
                if (lastModel.type == -3) {
                    return
                }
            }
            // Type -3 marks the footer for a load with no comments, which the first branch and the
            // check above look for.
            otherModel.type = -3
            fragment.adapter?.let {
                val pos = it.itemCount
                it.dataList.add(pos, missContect)
                it.notifyDataSetChanged()
            }

            if (isAddedRecommend) {
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.postDelayed({

                    // Unlike the first branch, this only refreshes and does not replace the
                    // adapter's items.
                    fragment.adapter?.notifyDataSetChanged()

                }, 300)
            }

        }
        commentManager.onLoadFinished()
    }

    override fun showNoMore() {
        if (!NewsUtils.isFragmentAlive(fragment)) {
            return
        }
        val noMore = AdapterItem<Any>()
        noMore.type = 7
        val otherModel = OtherModel()
        noMore.data = otherModel
        // Type -4 sets the end-of-list footer apart from the -3 footer; notifyItemInserted
        // refreshes only the new row.
        otherModel.type = -4
        fragment.adapter?.let {
            val pos = it.itemCount
            it.dataList.add(pos, noMore)
            it.notifyItemInserted(pos)
        }
        commentManager.onLoadFinished()
    }

}
