/*
 * Shows a video's detail screen, reading a video id and two comment flags from its arguments and
 * wrapping its layout in a state view that starts on loading. loadVideo requests the video detail
 * and the related videos through the shared VideoViewModel, handing the same callback object to
 * both response callbacks. On success that callback rebuilds the list: header and video rows at
 * positions 0 and 1, then warning rows, related items or a placeholder from position 2. It then
 * resets the view model's comment state and requests hot and all comments, which comment refresh
 * and like events on the bus also trigger. The host activity must implement OnVideoDetailListener,
 * and all subscriptions are disposed in onDetach.
 */
package com.fentedex.news.video.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseApplication
import app.analytics.Analytics
import com.fentedex.common.report.Report
import app.rx.RxBus
import app.helper.AppUtils
import app.push.notify.NewsUtils
import com.fentedex.news.comment.listener.VideoCommentListener
import com.fentedex.news.data.ListVideo
import app.event.CommentLikeEvent
import app.event.CommentRefreshEvent
import app.ui.placeholder.EmptyItemBinder
import app.ui.placeholder.NetworkErrorItemBinder
import app.ui.placeholder.NoRelatedItemBinder
import app.ui.base.BaseHolder
import app.ui.placeholder.LoadingHolder
import app.ui.placeholder.core.StateManager
import app.ui.placeholder.core.StateView
import com.fentedex.news.videodetail.AllCommentsResponseCallback
import com.fentedex.news.videodetail.HotCommentsResponseCallback
import com.fentedex.news.videodetail.RelatedVideosResponseCallback
import com.fentedex.news.videodetail.VideoDetailAdapter
import com.fentedex.news.videodetail.VideoDetailResponseCallback
import com.fentedex.news.videodetail.VideoViewModel
import com.fentedex.news.videodetail.model.DetailItem
import com.fentedex.news.videodetail.model.HeaderModel
import com.fentedex.news.videodetail.model.OtherModel
import com.fentedex.news.videodetail.model.VideoModel
import com.fentedex.news.widget.CommentBottomView
import com.transsnet.news.more.gh.R

import java.util.concurrent.CountDownLatch

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class VideoDetailFragment : Fragment() {
    private lateinit var videoId: String
    private var video: ListVideo? = null
    /**
     * Read from the COMMENT argument in onCreate and public, so other code can read or change it.
     */
    var showComment = false
    /**
     * Acted on at most once: it is cleared after the comment input is shown, so a retry or later
     * load does not open it again.
     */
    private var openCommentInput = false
    private var listener: OnVideoDetailListener? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Replaced by a new adapter on every successful load.
     */
    var adapter: VideoDetailAdapter? = null
    /**
     * Set to the VideoModel that wraps the loaded video and backs the type 1 row.
     */
    var videoModel: VideoModel? = null
    private var stateLayout: StateManager<*>? = null
    /**
     * Passed to each new adapter and cleared before every rebuild; both scroll methods walk this
     * list to find their target position.
     */
    val adapterData = ArrayList<DetailItem<*>>()
    private val subscriptions = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time instead of later, because loadVideo reports each loaded video to
        // this listener.
        if (context is OnVideoDetailListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no arguments or no VIDEO string, so the caller must
        // always supply the id.
        videoId = arguments?.getString("VIDEO")!!
        // A missing key falls back to false; only a missing arguments bundle makes this throw.
        showComment = arguments?.getBoolean("COMMENT", false)!!
        openCommentInput =
            arguments?.getBoolean("OPEN_COMMENT_INPUT", false)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View =
            inflater.inflate(R.layout.activity_video_detail_fragment, container, false)
        // Registers four placeholder states with loading as the default, so the screen shows a
        // spinner until the first result arrives.
        stateLayout = StateView.MultiTypeBuilder().apply {
            callbacks.add(LoadingHolder())
            callbacks.add(NoRelatedItemBinder(0, R.string.no_related_content, 0))
            callbacks.add(EmptyItemBinder())
            callbacks.add(NetworkErrorItemBinder())
            defaultCallback = LoadingHolder::class.java
        }.build().register(root, object : BaseHolder.OnRetryListener {
            // Retry shows the loading state again and repeats both requests.
            override fun onRetry(v: View?) {
                stateLayout?.layout?.showCallback(LoadingHolder::class.java)
                loadVideo()
            }
        })
        // Returns the state layout wrapping root, not root itself.
        return stateLayout!!.layout
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        // Disposes the bus subscriptions and the adapter's own disposable so no event reaches a
        // detached fragment.
        RxBus.disposeCompositeIfActive(subscriptions)
        adapter?.let { RxBus.disposeIfActive(it.disposable) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = this.view?.findViewById<RecyclerView>(R.id.recyclerView)
        if (recyclerView != null) {
            // The cast assumes the RecyclerView's layout manager is a LinearLayoutManager.
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }
        loadVideo()
        System.currentTimeMillis()
        val refreshComments: Disposable =
            RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent::class.java).subscribe({
                val builder = Report.Builder()
                builder.itemId = video?.id
                builder.sourceType = "1"
                builder.action = "action_comment"
                builder.refer = "video_detail"
                Analytics.reportOrQueue(builder.build())
                loadComments(this)
            }, { })
        val commentLike: Disposable =
            RxBus.Holder.INSTANCE.toObservable(CommentLikeEvent::class.java).subscribe { loadComments(this) }
        // clear disposes any subscriptions from an earlier view before the new pair is added, so
        // events are not handled twice.
        subscriptions.clear()
        subscriptions.addAll(refreshComments, commentLike)
    }

    private fun loadVideo() {
        // Creates the shared view model on first use; every load and comment request goes through
        // this one instance.
        if (VideoViewModel.instance == null) {
            VideoViewModel.instance = VideoViewModel()
        }
        val vm = VideoViewModel.instance
        val callback = object : VideoViewModel.DataCallback<ListVideo, List<DetailItem<*>>> {
            override fun onDataLoaded(_video: ListVideo?, relatedItems: List<DetailItem<*>>?, warnTypes: List<Int>?) {
                // Checks run in order: a dead fragment ignores the result, no network shows the
                // error state even if data arrived, and a null video shows the empty state.
                if (!AppUtils.isFragmentAlive(this@VideoDetailFragment)) {
                    return
                }
                if (!NewsUtils.isNetworkConnected(BaseApplication.getContext())) {
                    stateLayout!!.layout.showCallback(NetworkErrorItemBinder::class.java)
                    return
                }
                if (_video == null) {
                    stateLayout!!.layout.showCallback(EmptyItemBinder::class.java)
                    return
                }
                stateLayout!!.showSuccess()
                video = _video
                // The listener learns of the reset to position 0 before it receives the new video.
                listener?.onListReset(0)
                listener?.onVideoLoaded(_video)
                if (openCommentInput) {
                    (activity as? VideoDetailActivity)?.findViewById<CommentBottomView>(R.id.comment_bottom)?.showCommentInput()
                    openCommentInput = false
                }

                // set adapter
                adapterData.clear()
                // adapterData is emptied before the new adapter takes it, so items from a previous
                // load do not remain.
                adapter = VideoDetailAdapter(activity, adapterData, _video)
                this@VideoDetailFragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
                    it.adapter = adapter
                    it.itemAnimator = null
                    layoutManager = it.layoutManager as LinearLayoutManager
                }
                // check video source
                _video.videoUrl?.let {
                    // The adapter gets a topic id only when the video has a URL.
                    adapter?.topicId = _video.topicId
                }

                // insert header
                val headers: MutableList<DetailItem<Any>> = ArrayList(2)
                // header
                val headerItem = DetailItem<Any>().apply {
                    // Row types used here: 0 header, 1 video, 7 placeholder or warning whose
                    // OtherModel type picks the variant.
                    type = 0
                    data = HeaderModel().apply {
                        title = _video.title
                        _video.publisher?.let { source ->
                            publisher = source
                            isFollow = source.isFollow
                            logo = source.logo
                            name = source.name
                            authorId = source.authorId
                        }
                        postTime = _video.postTime
                    }
                }
                // video
                val videoItem = DetailItem<Any>().apply {
                    type = 1
                    videoModel = VideoModel().apply {
                        video = _video
                    }
                    data = videoModel
                }
                headers.add(headerItem)
                headers.add(videoItem)
                // Header and video go to the front, which is why every later insert targets
                // position 2.
                adapter?.dataList?.addAll(0, headers)
                // insert related
                var isWarnItemInserted = false
                if (warnTypes != null) {
                    for (warnType in warnTypes) {
                        // Only warn types -7 and -8 make a row. Each goes to position 2, so the
                        // later one ends up first: warnTypes [-7, -8] leaves -8 at 2 and -7 at 3.
                        if (warnType != -7 && warnType != -8) {
                            continue
                        }
                        val item = DetailItem<Any>().apply {
                            type = 7
                            data = OtherModel().apply {
                                type = warnType
                            }
                        }
                        adapter?.dataList?.add(2, item)
                        adapter?.notifyItemInserted(2)
                        isWarnItemInserted = true
                    }
                }

                // Related items, or a type -1 placeholder when there are none, are shown only if
                // no warning row was inserted.
                if (!isWarnItemInserted) {
                    if (relatedItems.isNullOrEmpty()) {
                        val item = DetailItem<Any>().apply {
                            type = 7
                            data = OtherModel().apply {
                                type = -1
                            }
                        }
                        adapter?.dataList?.add(2, item)
                        adapter?.notifyItemInserted(2)
                    } else {
                        adapter?.dataList?.addAll(2, relatedItems)
                        adapter?.notifyItemRangeInserted(2, relatedItems.size)
                    }
                }

                // reset comment state before both comment requests run
                vm.latch = null
                // Sized for the two comment requests that loadComments issues; the results and
                // both lists are emptied so comments from a previous video are not mixed in.
                vm.latch = CountDownLatch(2)
                vm.commentResult = null
                vm.hotCommentList.clear()
                vm.commentList.clear()
                loadComments(this@VideoDetailFragment)
            }
        }
        // Both calls are kept on the view model, and each response callback gets the same
        // callback, which rebuilds the list whenever it is invoked.
        vm.api.getVideoDetail(videoId).also { vm.videoDetailCall = it }
            .enqueue(VideoDetailResponseCallback(vm, callback))
        vm.api.getRelatedVideos(videoId).also { vm.relatedVideosCall = it }
            .enqueue(RelatedVideosResponseCallback(vm, callback))
    }

    /**
     * Scrolls to the first item of type 5 or 4, or a type 7 item whose OtherModel type is -3. If
     * none is found, pos ends at adapterData.size. For types [0, 1, 7(-1), 5], pos is 3.
     */
    fun scrollToRelatedSafe() {
        var pos = 0
        for (item in adapterData) {
            if (item.type == 5 || item.type == 4) {
                break
            }
            // The cast throws if a type 7 item holds anything other than an OtherModel.
            if (item.type == 7 && (item.data as OtherModel).type == -3) {
                break
            }
            pos++
        }
        // The safe call makes this do nothing when the view has not set a layout manager.
        layoutManager?.scrollToPositionWithOffset(pos, 0)
    }

    /**
     * Unlike the safe version it does not stop at type 4: for [0, 1, 4, 5] it returns 3 where
     * scrollToRelatedSafe returns 2. The !! throws if no layout manager was set.
     */
    private fun scrollToRelated() {
        var pos = 0
        for (item in adapterData) {
            if (item.type == 5) {
                break
            }
            if (item.type == 7 && (item.data as OtherModel).type == -3) {
                break
            }
            pos++
        }
        layoutManager!!.scrollToPositionWithOffset(pos, 0)
    }

    companion object {
        /** Scrolls the fragment's list to its related videos (see the instance scrollToRelated). */
        @JvmStatic
        fun scrollToRelated(fragment: VideoDetailFragment) = fragment.scrollToRelated()

        /**
         * Does nothing until a video with a topic id has loaded; otherwise it starts the hot and
         * all comment requests, each call with a new VideoCommentListener.
         */
        private fun loadComments(fragment: VideoDetailFragment) {
            if (VideoViewModel.instance == null) {
                VideoViewModel.instance = VideoViewModel()
            }
            val vm = VideoViewModel.instance
            val callback = VideoCommentListener(fragment, vm)
            val topicId = fragment.video?.topicId
            if (topicId != null) {
                vm.api.getHotComments(topicId).also { vm.hotCommentsCall = it }
                    .enqueue(HotCommentsResponseCallback(vm, callback))
                vm.api.getAllComments(topicId, null, null, "3").also { vm.allCommentsCall = it }
                    .enqueue(AllCommentsResponseCallback(vm, callback))
            }
        }
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    interface OnVideoDetailListener {
        fun onVideoLoaded(video: ListVideo?)

        fun onListReset(position: Int)
    }
}
