/*
 * Shows related videos for one ListVideo passed in the fragment arguments. onCreate reads the
 * video, and loadData asks the presenter to load it, its comments and related videos. The bottom
 * comment bar is bound to the video and hides or shows as the list scrolls. Pull-to-refresh is
 * off, and load more fetches further related videos.
 */
package com.fentedex.news.video.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ViewIds

import com.fentedex.news.data.ListVideo
import com.fentedex.news.widget.CommentBottomView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RelatedVideoListFragment : BaseVideoListFragment() {

    private var listVideo: ListVideo? = null

    override fun configureRefreshLayout() {
        // Only load more is allowed here, even when the list does not fill the screen, so paging
        // runs through loadMore.
        view!!.findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout)!!.setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout)!!.setEnableLoadMoreWhenContentNotFull(true)

        view!!.findViewById<RecyclerView>(ViewIds.ry)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Hide the comment bar while scrolling down, show it again while scrolling up
                if (dy > 0) {
                    setCommentVisibility(View.GONE)
                } else if (dy < 0) {
                    setCommentVisibility(View.VISIBLE)
                }
            }
        })
        view!!.findViewById<CommentBottomView>(ViewIds.bottom_comment_view)!!.setActivity(activity)

        this.showVideos(listVideo)
        setCommentVisibility(View.VISIBLE)
        videoAdapter?.listType = 1
    }

    override fun loadMore() {
        mPresenter.relatedListLoadMore()
    }

    /**
     * The comment bar is bound only when both the video and the bar exist. Otherwise the bar is
     * hidden.
     */
    override fun showVideos(video: ListVideo?) {
        if (video != null && view?.findViewById<CommentBottomView>(ViewIds.bottom_comment_view) != null) {
            view!!.findViewById<CommentBottomView>(ViewIds.bottom_comment_view)!!.bindVideo(video, "video_recommend_list", null)
        } else {
            this.setCommentVisibility(View.GONE)
        }
    }

    override fun appendVideos(video: ListVideo) {
        val activity = activity
        // Appended videos update the publisher only when the host is a RelatedVideoActivity. Other
        // hosts ignore them.
        if (activity is RelatedVideoActivity) {
            activity.bindPublisher(video)
        }
    }

    override fun loadData() {
        listVideo?.let {
            // A video with no URL goes to openFromPush. Otherwise it is added first, and its
            // comments and related videos are loaded by topicId and id.
            if (it.videoUrl.isNullOrEmpty()) {
                mPresenter.openFromPush(it)
            } else {
                mPresenter.videoAddFirst(it)
                mPresenter.loadVideoComments(it.topicId)
                mPresenter.loadRelatedVideo(it.id)
            }
        }
    }

    private fun setCommentVisibility(visibility: Int) {
        if (view?.findViewById<CommentBottomView>(ViewIds.bottom_comment_view) != null) {
            // Comparing first means repeated scroll events leave an unchanged bar alone.
            if (view!!.findViewById<CommentBottomView>(ViewIds.bottom_comment_view)!!.visibility != visibility) {
                view!!.findViewById<CommentBottomView>(ViewIds.bottom_comment_view)!!.visibility = visibility
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When the "list_video" entry is absent, listVideo stays null and loadData does
            // nothing.
            listVideo = it.getParcelable("list_video")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
