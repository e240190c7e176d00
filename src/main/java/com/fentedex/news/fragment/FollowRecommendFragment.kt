/*
 * Shows a row of channel tabs, a child fragment for the selected channel, and a count of followed
 * topics. loadTabs first shows tabs cached as JSON in shared preferences, dropping those whose
 * version exceeds minVersion. It then sends a remote config request once per instance and hands
 * the outcome to FollowTabsConsumer or FollowErrorConsumer. Selecting a tab hides every cached
 * child fragment and shows, adds or creates the one for that channelId in one transaction. RxBus
 * subscriptions to FeedState and ActionResult events are created in onResume and disposed in
 * onPause.
 */
package com.fentedex.news.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.country.CountryManager
import com.fentedex.common.event.ActionResult
import app.network.ServiceFactory
import app.analytics.Analytics
import app.rx.RxBus
import app.rx.RxSchedulers
import app.rx.SharedPrefsHelper
import app.event.FeedState
import app.feed.ui.EmptyErrorConsumer
import app.feed.ui.FollowErrorConsumer
import app.feed.ui.FollowRefreshConsumer
import app.feed.ui.FollowStateConsumer
import app.feed.ui.FollowTabsConsumer
import app.feed.ui.MyFollowingClickListener
import app.ads.FollowCache
import app.ui.base.BaseHolder
import app.ui.placeholder.core.StateManager
import app.ui.placeholder.core.StateView
import app.ui.placeholder.EmptyStateNoAction
import app.ui.placeholder.LoadingHolder
import app.ui.placeholder.NetErrorState
import app.ui.placeholder.OopsState
import com.fentedex.common.report.Report
import com.fentedex.news.activity.MainActivity
import com.fentedex.news.adapter.FollowTabAdapter
import com.fentedex.news.base.NewsBaseFragment
import com.fentedex.news.data.ChannelData
import com.fentedex.news.network.ApiService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.transsnet.news.more.gh.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_follow_recommend.*
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class FollowRecommendFragment : NewsBaseFragment() {

    /**
     * Backing list given to FollowTabAdapter; showTabs clears and refills this same instance
     * before building a new adapter.
     */
    private val channelList = ArrayList<ChannelData>()

    @JvmField var statusLayout: StateManager<*>? = null

    private var type: String? = null
    private var compositeDisposable: CompositeDisposable? = null

    // 只会发送一次
    @JvmField var configRequested = false
    // 当前最新版本号，超过这个版本号的频道
    @JvmField var minVersion = 1

    // fragments cache
    private val fragmentCache = HashMap<String, WeakReference<Fragment>>()

    var animator: Animator? = null

    /**
     * Sends a button_click analytics report for the channel, then builds one transaction that
     * hides all cached children and shows or adds the chosen one. It is committed with
     * commitAllowingStateLoss, so it does not throw after the state is saved.
     */
    val tabSelectListener = object : FollowTabAdapter.OnTabSelectListener {
        override fun onTabSelected(position: Int, channelData: ChannelData) {
            val builder = Report.Builder()
            builder.channelId = channelData.channelId
            builder.action = "button_click"
            builder.refer = "channel_topic"
            Analytics.reportOrQueue(builder.build())
            childFragmentManager.beginTransaction().apply {
                // Hiding everything first leaves only the chosen channel's fragment visible in
                // R.id.container.
                for (entry in fragmentCache.entries) {
                    entry.value.get()?.let { hide(it) }
                }
            }.also { ft ->
                val fragment = fragmentCache[channelData.channelId]?.get()
                if (fragment == null) {
                    // The match ignores case, so any casing of popular_on_more gets a
                    // RankingTopicsFragment, which is also kept in rankingFragment for
                    // setUserVisibleHint.
                    if ("popular_on_more".equals(channelData.channelId, true)) {
                        RankingTopicsFragment().apply {
                            val bundle = Bundle()
                            bundle.putParcelable("CHANNELDATA", channelData)
                            arguments = bundle
                        }.also {
                            rankingFragment = it
                            fragmentCache[channelData.channelId] = WeakReference(it)
                        }.run {
                            ft.add(R.id.container, rankingFragment!!)
                        }
                    } else {
                        FollowTopicsFragment().apply {
                            val bundle = Bundle()
                            bundle.putParcelable("CHANNELDATA", channelData)
                            arguments = bundle
                        }.also {
                            fragmentCache[channelData.channelId] = WeakReference(it)
                        }.run {
                            ft.add(R.id.container, this)
                        }
                    }
                } else {
                    // A cached fragment that is not currently added is added again rather than
                    // shown.
                    if (fragment.isAdded) {
                        ft.show(fragment)
                    } else {
                        ft.add(R.id.container,fragment)
                    }
                }
            }.commitAllowingStateLoss()
        }
    }
    @JvmField var rankingFragment: RankingTopicsFragment? = null

    companion object {

        /**
         * Static entry point that lets callers run the private updateTopicsCount on a given
         * instance.
         */
        @JvmStatic
        fun refreshTopicsCount(fragment: FollowRecommendFragment) {
            fragment.updateTopicsCount()
        }

        @JvmStatic
        fun newInstance(title: String): FollowRecommendFragment {
            return FollowRecommendFragment().apply {
                arguments = Bundle().apply {
                    putString("type", title)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(Bundle())
        if (arguments != null) {
            type = arguments!!.getString("type")
            if ("Explore" == type) {
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadTabs() {
        // When nothing is cached, the default string takes the else branch below, leaving
        // emptyTabs true.
        val cachedTabStr = SharedPrefsHelper.getNewsPrefs().getString("FOLLOW_TABS_CAHCE", "")!!
        var emptyTabs = true
        if (cachedTabStr.isNotEmpty()) {
            val cachedTabs: ArrayList<ChannelData> =
                Gson().fromJson(cachedTabStr, object : TypeToken<ArrayList<ChannelData>>() {}.type)
            // Filtering runs after this check, so if every cached tab is dropped, showTabs still
            // runs with an empty list and emptyTabs becomes false.
            if (!cachedTabs.isNullOrEmpty()) {
                val it = cachedTabs.iterator()
                while (it.hasNext()) {
                    // With minVersion 1, a cached tab of version 2 is removed, while tabs of
                    // version 0 or 1 stay.
                    if (it.next().version > minVersion) {
                        it.remove()
                    }
                }
                showTabs(cachedTabs)
                emptyTabs = false
            } else {
                emptyTabs = true
            }
        } else {
            emptyTabs = true
        }
        // The flag is set before subscribing, so later loadTabs calls from retry or
        // onHiddenChanged skip the request even if this one fails. Because the field is public, it
        // can also be cleared from outside this class.
        if (!configRequested) {
            configRequested = true
            val array = JSONArray()
            // The key is topic_channels_version_ followed by the current language code, and
            // FollowTabsConsumer receives the same key.
            val configKey = "topic_channels_version_" + CountryManager.getLanguageCode()
            array.put(JSONObject()
                .put("appId", "common")
                .put("namespace", "application")
                .put("operId", CountryManager.getCountryId())
                .put("configKey", configKey))
            ServiceFactory.create(ApiService::class.java).getCommonConfigObsevable(array.toString())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(FollowTabsConsumer(this, configKey, emptyTabs), FollowErrorConsumer(this, emptyTabs))
        }
    }

    private fun updateTopicsCount() {
        // Only follows of type SpCoverage or Tag count as topics.
        val followList = FollowCache.getFollowCache().filter {
            it.followType == "SpCoverage" || it.followType == "Tag"
        }
        when {
            followList.isNullOrEmpty() -> topics_following.visibility = View.GONE
            followList.size == 1 -> {
                topics_num.text = "1"
                topics_text.text = getString(R.string.topic_following)
                topics_following.visibility = View.VISIBLE
            }
            else -> {
                topics_num.text = followList.size.toString()
                topics_text.text = getString(R.string.topics_following)
                topics_following.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_follow_recommend, container, false)
        // Four placeholder states are registered with loading as the default, so the view shows
        // loading until showTabs calls showContent.
        val builder = StateView.MultiTypeBuilder()
        builder.states.add(LoadingHolder())
        builder.states.add(EmptyStateNoAction(0, R.string.no_related_try_again, 0))
        builder.states.add(OopsState())
        builder.states.add(NetErrorState())
        builder.defaultState = LoadingHolder::class.java
        statusLayout = builder.build()
            .attach(v, object : BaseHolder.OnRetryListener {
                // Retry switches back to loading and reruns loadTabs; once configRequested is set,
                // only the cache is read again.
                override fun onRetry(view: View?) {
                    statusLayout?.attachedView?.showState(LoadingHolder::class.java)
                    loadTabs()
                }
            })
        return statusLayout?.attachedView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Each time the fragment is shown again, the tab row scrolls back to the start and the
            // tabs are reloaded.
            tabLayout.scrollToPosition(0)
            loadTabs()
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the RxBus subscriptions made in onResume, so events are not handled while paused.
        RxBus.disposeCompositeIfActive(compositeDisposable)
    }

    override fun onResume() {
        super.onResume()
        // Recounts on every resume so the number matches FollowCache at that moment.
        updateTopicsCount()
        val disposable1 = RxBus.Holder.INSTANCE
                .toObservable(FeedState::class.java)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(FollowRefreshConsumer(this))

        val disposable2 = RxBus.Holder.INSTANCE
                .toObservable(ActionResult::class.java)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(FollowStateConsumer(this), EmptyErrorConsumer.INSTANCE)

        // A new CompositeDisposable is built on each resume; the previous one was disposed in
        // onPause.
        compositeDisposable = CompositeDisposable().apply {
            addAll(disposable1, disposable2)
        }
    }

    fun showTabs(tabs: List<ChannelData>) {
        // Calls that arrive while detached are ignored, leaving the state view and tabs unchanged.
        if (context == null) { return }
        statusLayout?.showContent()
        channelList.clear()
        channelList.addAll(tabs)
        // A new adapter is built on every call, over the same channelList instance.
        tabLayout?.adapter = FollowTabAdapter(channelList, tabSelectListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topics_following.setOnClickListener(MyFollowingClickListener(this))
        updateTopicsCount()
        // The topic count and the cached tabs appear before the one-time config request goes out.
        loadTabs()
    }

    /**
     * When the fragment becomes visible, the ranking child, if one was created, is asked to
     * refresh, and a MainActivity host updates its home tab icon with false.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible) {
            rankingFragment?.refreshIfVisible()
            (activity as? MainActivity)?.updateHomeTabIcon(false)
        }
    }
}
