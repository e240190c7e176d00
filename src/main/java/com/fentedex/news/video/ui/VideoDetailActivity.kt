/*
 * Shows one video with a detail fragment below it, playing the video either in the app's own
 * BaseVideoView through VideoPlayerManager or in an embedded YouTube player fragment, and sends
 * playback analytics for both paths. onCreate reads the launch extras (a whole ListVideo or only a
 * videoId), sizes the player container, adds VideoDetailFragment and calls setupVideo. For an
 * id-only launch the fragment later hands the loaded video back through onVideoLoaded, which runs
 * setupVideo again. Callbacks from both players end in VideoReporter, which builds a Report and
 * passes it to Analytics.reportOrQueue. The lifecycle methods pause, resume and release the shared
 * player manager, and keepPlaying decides whether playback is released when the screen goes away.
 */
package com.fentedex.news.video.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.math.MathUtils
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.analytics.Analytics
import app.rx.HandlerUtils
import app.rx.ImageUtils
import app.rx.SharedPrefsHelper
import app.player.service.AudioPlayerManager
import app.ui.custom.CommentBottomHelper
import app.ads.AppConfig
import app.push.notify.NewsUtils
import app.country.CountryManager
import app.rx.NetworkUtil
import app.video.detail.ui.AppBarOffsetListener
import app.video.detail.ui.BackClickListener
import app.video.detail.ui.HistoryInsertRunnable
import app.player.core.manager.VideoPlayerManager
import app.player.core.widget.FullScreenHelper
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.fentedex.common.report.Report
import com.fentedex.news.base.NewsBaseActivity
import com.fentedex.news.data.ListVideo
import com.fentedex.news.detailmore.ReportActivity
import com.fentedex.news.widget.CommentBottomView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.news.player.widget.BaseVideoView
import com.transsnet.news.more.gh.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Implements the play, play-event and detail-fragment listener interfaces so that BaseVideoView
 * and VideoDetailFragment call back into this activity, which turns most of those callbacks into
 * analytics reports.
 */
class VideoDetailActivity : NewsBaseActivity(), View.OnClickListener, BaseVideoView.OnPlayListener, VideoDetailFragment.OnVideoDetailListener, BaseVideoView.OnPlayEventListener {
    /**
     * Null for a videoId-only launch until onVideoLoaded assigns it. It is only replaced there,
     * and only when videoId is non-null.
     */
    var video: ListVideo? = null
        private set
    private var detailFragment: VideoDetailFragment? = null
    /**
     * Read from the KEEP_PLAYING extra. When it is false, onBackPressed clears the manager's
     * keepPlaying flag and onDestroy releases the shared player.
     */
    private var keepPlaying = false
    /**
     * This and openCommentInput are only forwarded to VideoDetailFragment through its arguments.
     */
    private var showComments = false
    private var openCommentInput = false
    // 记录视频第一帧的开始加载时间
    private var firstFrameStartTime: Long = 0
    /**
     * Tracks the YouTube player's fullscreen state only, as set by its fullscreen listener.
     * Fullscreen in the native view is read from BaseVideoView.isFullScreen instead.
     */
    private var isFullScreen = false

    /**
     * Set in onPause and never cleared, so every onResume after the first pause goes through the
     * resume-or-replay branch.
     */
    private var paused = false
    /**
     * From the videoId extra. When present it is the id handed to the fragment, and it is the
     * fallback item id in click reports while video is still null.
     */
    private var videoId: String? = null

    /**
     * Passed to initialize by setupVideo and by onActivityResult. One instance serves every
     * initialisation, so its progressStartTime carries over between them.
     */
    private val youTubeListener: YouTubePlayer.OnInitializedListener = object : YouTubePlayer.OnInitializedListener {
        // 记录视频进度开始时间
        private var progressStartTime: Long = 0

        override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, restored: Boolean) {
            // Kept so onBackPressed can take the YouTube player out of fullscreen.
            youTubePlayer = player
            // When restored is true the player brings back its earlier state, so loading the video
            // again is skipped.
            if (!restored) {
                // videoUrl is what gets passed to loadVideo here. A null or empty value means
                // nothing is loaded, although the listeners below are still attached.
                val videoId = if (!video?.videoUrl.isNullOrEmpty()) video?.videoUrl else null
                if (!videoId.isNullOrEmpty() && player != null) {
                    try {
                        player.loadVideo(videoId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player?.setOnFullscreenListener(object : YouTubePlayer.OnFullscreenListener {
                override fun onFullscreen(isFullscreen: Boolean) {
                    this@VideoDetailActivity.isFullScreen = isFullscreen
                }
            })
            if (player != null) {
                val playbackListener = object : YouTubePlayer.PlaybackEventListener {
                    override fun onSeekTo(timeMillis: Int) {
                        // progressStartTime stays 0 until onPlaying() stamps it, so nothing is reported
                        // before that. The ratio is wall-clock milliseconds since onPlaying() over
                        // the duration, e.g. 30000 / 120000 gives "0.25". Locale.US keeps '.' as the
                        // separator on every device.
                        if (progressStartTime > 0) {
                            val duration = System.currentTimeMillis() - progressStartTime;
                            // A durationMillis of 0 does not throw in float division; the ratio
                            // becomes non-finite and is still formatted and reported.
                            val playPercent = duration * 1.0f / player.durationMillis
                            val decimal = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(playPercent)
                            VideoReporter.report(channelId = null, itemId = video?.id, sourceType = "1", action = "video_progress", refer = "video_detail", intervalTime = duration, actionParam = decimal)
                        }
                    }

                    // Sends the same report as onSeekTo. The elapsed time is counted from the
                    // latest onPlaying stamp, not from the start of the video.
                    override fun onPaused() {
                        if (progressStartTime > 0) {
                            val duration = System.currentTimeMillis() - progressStartTime;
                            val playPercent = duration * 1.0f / player.durationMillis
                            val decimal = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(playPercent)
                            VideoReporter.report(channelId = null, itemId = video?.id, sourceType = "1", action = "video_progress", refer = "video_detail", intervalTime = duration, actionParam = decimal)
                        }
                    }

                    // Stamped again at every start of playback, so each progress report covers
                    // only the time since playback last began, not the position in the video.
                    override fun onPlaying() {
                        progressStartTime = System.currentTimeMillis()
                    }

                    override fun onStopped() {
                    }

                    override fun onBuffering(reason: Boolean) {
                    }
                }
                player.setPlaybackEventListener(playbackListener)
            }

            player?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {

                override fun onLoaded(loadedVideoId: String?) {
                    // onLoading() stamps firstFrameStartTime. Setting it to -1 after reporting means
                    // first_frame is sent once per stamp, and later callbacks stay silent until
                    // onLoading() fires again.
                    if (firstFrameStartTime > 0) {
                        val loadTime = System.currentTimeMillis() - firstFrameStartTime
                        VideoReporter.reportWithDuration(channelId = null, itemId = video?.id, sourceType = "1", action = "first_frame", refer = "video_detail", intervalTime = loadTime)
                        firstFrameStartTime = -1
                    }
                }

                override fun onAdStarted() {
                }

                // Uses the same action name as onStartPlay from the native player, so both paths
                // report start_play alike.
                override fun onVideoStarted() {
                    VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "start_play", refer = "video_detail")
                }

                override fun onVideoEnded() {
                    if (player != null) {
                        // A last progress report is sent before the full-play report, using the
                        // same elapsed-time rule as onPaused.
                        if (progressStartTime > 0) {
                            val duration = System.currentTimeMillis() - progressStartTime;
                            val playPercent = duration * 1.0f / player.durationMillis
                            val decimal = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(playPercent)
                            VideoReporter.report(channelId = null, itemId = video?.id, sourceType = "1", action = "video_progress", refer = "video_detail", intervalTime = duration, actionParam = decimal)
                        }
                        // For a full play the interval is the duration itself, not elapsed wall
                        // time, and the param is always "1".
                        VideoReporter.report(channelId = null, itemId = video?.id, sourceType = "1", action = "video_fullplay", refer = "video_detail", intervalTime = player.durationMillis.toLong(), actionParam = "1")
                    }

                }

                override fun onLoading() {
                    firstFrameStartTime = System.currentTimeMillis()
                }

                // Player errors are ignored here. Only initialisation failures are reported, in
                // onInitializationFailure.
                override fun onError(a: YouTubePlayer.ErrorReason?) {
                }
            })

        }

        // Every failure is first reported as youtube_api_err, with the error's string form as the
        // parameter. The recovery branches come after that.
        override fun onInitializationFailure(provider: YouTubePlayer.Provider?, error: YouTubeInitializationResult?) {
            val reporter = Report.Builder().apply {
                action = "youtube_api_err"
                sourceType = "1"
                itemId = video?.id
                refer = "video_detail"
                actionParam = "$error"
            }
            Analytics.reportOrQueue(reporter.build())
            // A recoverable error is handled by a dialog; its result comes back on
            // dialogRequestCode and onActivityResult retries initialisation.
            if (error!!.isUserRecoverableError()) {
                // Showing the dialog with dialogRequestCode sends its outcome to onActivityResult,
                // which calls initialize again.
                error.getErrorDialog(this@VideoDetailActivity, dialogRequestCode).show()
            } else if (error == YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE) {
                val country = CountryManager.getCountryCode()
                // If createVideoIntent returns null nothing more happens. The intent is only started when some
                // activity resolves it; otherwise the SERVICE_MISSING dialog is shown.
                val intent = YouTubeStandalonePlayer.createVideoIntent(this@VideoDetailActivity, country, video?.videoUrl, 0, true, true)
                intent?.let {
                    val queryIntentActivities = packageManager.queryIntentActivities(intent, 0)
                    if (queryIntentActivities != null && queryIntentActivities.isNotEmpty()) {
                        startActivityForResult(intent, serviceRequestCode)
                    } else {
                        YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(this@VideoDetailActivity, dialogRequestCode).show()
                    }
                }
            }
        }
    }
    /**
     * Created anew on each pass through setupVideo's YouTube branch. onActivityResult
     * re-initialises whichever fragment was created last.
     */
    private var youTubeFragment: YouTubePlayerSupportFragmentX? = null
    private var youTubePlayer: YouTubePlayer? = null

    /**
     * Both request codes lead to the same retry in onActivityResult.
     */
    private val serviceRequestCode = 332
    private val dialogRequestCode = 1

    /**
     * Each of these click and hint callbacks only sends a report. The ones below fall back to
     * videoId when video has not been loaded yet.
     */
    override fun onWifiHintShown() {
        VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "show_wifi_hint", refer = "video_detail")

    }

    override fun onContinuePlay() {
        if (video != null) {
            VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "continue_play", refer = "video_detail")
        } else {
            VideoReporter.reportAction(itemId = videoId, sourceType = "1", action = "continue_play", refer = "video_detail")
        }
    }

    override fun onClickReplay() {
        if (video != null) {
            VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "click_replay", refer = "video_detail")
        } else {
            VideoReporter.reportAction(itemId = videoId, sourceType = "1", action = "click_replay", refer = "video_detail")
        }
    }

    override fun onClickPlay() {
        if (video != null) {
            VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "click_play", refer = "video_detail")
        } else {
            VideoReporter.reportAction(itemId = videoId, sourceType = "1", action = "click_play", refer = "video_detail")
        }
    }

    /**
     * The key is put together at call time from literals passed through reverse and reverse2.
     * Calling it again gives the same string, and it is evaluated once per initialize call.
     */
    private fun getApiKey(): String {
        return "YOUR_API_KEY_PREFIX" + reverse("qyx2VTed3xL7d") + reverse2(reverse2("013SLQVMys") + reverse("u4uUeI1l"))
    }

    // Shifts every character down by one code unit.
    private fun reverse(origin: String?): String {
        // The cast throws for a null argument. Each char is lowered by one code unit, so "b"
        // becomes "a".
        val strings = (origin as String).toCharArray()
        for (i in strings.indices) {
            strings[i] = (strings[i] - 1)
        }
        return String(strings)
    }

    /**
     * Returns the characters in reverse order, so "abc" gives "cba". A null argument is appended
     * as the text "null".
     */
    private fun reverse2(origin: String?): String {
        return StringBuilder().append(origin).reverse().toString()
    }

    /**
     * Binds video to the player view and starts playback on one of the two paths.
     */
    private fun setupVideo() {
        // Does nothing while video is null, which is the case for a videoId-only launch until
        // onVideoLoaded supplies it. This can run several times (onCreate, onVideoLoaded,
        // onUseYoutubeApi), and each run posts another history insert.
        video?.run {
            // Posted to the daemon handler, so the history write runs off this call.
            HandlerUtils.postDaemon(HistoryInsertRunnable(this))
            // The cast throws if the layout has no videoView.
            val videoView = findViewById<View>(R.id.videoView) as BaseVideoView
            val publisher = this.publisher
            // When the publisher maps to a source app, its logo, download text and download click
            // handler are set up. Otherwise the click handler is cleared.
            var source = if (publisher != null) NewsUtils.findVideoSourceApp(publisher) else null
            if (source != null) {
                ImageUtils.loadWithThumbnail(
                        findViewById<View>(R.id.iv_video_source)?.context,
                        source.logoUrl,
                        null,
                        findViewById(R.id.iv_video_source)
                )
                findViewById<TextView>(R.id.tv_video_download_text)?.text =
                        findViewById<TextView>(R.id.tv_video_download_text)?.context?.getString(R.string.download_startimes_app_for_related_videos, source.appName)

                findViewById<AppCompatTextView>(R.id.star_times_download)?.setOnClickListener(
                        StarTimesDownloadListener(source, this, this@VideoDetailActivity)
                )
            } else {
                // Clearing the listener means a source found by an earlier setupVideo run does not
                // stay clickable after a later run finds none.
                findViewById<AppCompatTextView>(R.id.star_times_download)?.setOnClickListener(null)
            }
            videoView.setStarTimes(source != null)
            videoView.setListener(this@VideoDetailActivity)
            videoView.setTitle(this.title ?: "")
            videoView.videoUrl = this.videoUrl
            videoView.showStyle = this.showStyle
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setTransitionName only exists from API 21, hence the version check.
                videoView.transitionName = "player"
            }
            videoView.setEventListener(this@VideoDetailActivity)

            // The first fuzzy image URL, or an empty string when there is none, is passed as the
            // second image argument to the cover load below.
            val imageUrl = if (this.fuzzyImgUrls.isNullOrEmpty()) "" else this.fuzzyImgUrls?.get(0)
            // The cover is only loaded when there is at least one cover URL. The view's preview is
            // asserted non-null.
            if (!this.coverUrls.isNullOrEmpty() && this.coverUrls!!.size > 0) {
                ImageUtils.loadWithThumbnail(findViewById<BaseVideoView>(R.id.videoView)!!.context, coverUrls?.get(0), imageUrl, findViewById<BaseVideoView>(R.id.videoView)!!.preview!!)

            }
            val useYoutubePlayer = AppConfig.useYoutubePlayer
            // The YouTube path is chosen by the global config or by the per-video flag that
            // onUseYoutubeApi sets.
            val useYoutubeApi = useYoutubePlayer || this.use_youtube_api
            if (!useYoutubeApi) {
                // Wi-Fi is detected by comparing the network type string with "WIFI".
                val isWifiConnected = NetworkUtil.getNetworkType() == "WIFI"
                val autoPlay = SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true)
                // The native player auto-plays when the autoplay_non_wifi preference is on
                // (default true) or Wi-Fi is connected.
                if (autoPlay || isWifiConnected) {
                    VideoReporter.reportAction(itemId = this.id, sourceType = "1", action = "auto_play", refer = "video_detail")
                    // A null videoUrl is passed to the manager as an empty string.
                    VideoPlayerManager.getInstance(BaseApplication.instance).play(this.showStyle, this.videoUrl
                            ?: "", findViewById<View>(R.id.videoView) as BaseVideoView)
                }
            } else {
                // The fragment is added into the videoView container. commitAllowingStateLoss lets
                // this run even after state has been saved, for example when onVideoLoaded arrives
                // late.
                youTubeFragment = YouTubePlayerSupportFragmentX()
                supportFragmentManager.beginTransaction()
                        .add(R.id.videoView, youTubeFragment!!)
                        .commitAllowingStateLoss()
                // Initialisation is asynchronous. Its outcome arrives in youTubeListener's success
                // or failure callback.
                youTubeFragment?.initialize(getApiKey(), youTubeListener)
            }
        }
    }

    /**
     * Sets the per-video flag before calling setupVideo, so that run takes the YouTube branch even
     * when AppConfig is off. It does nothing to the player while video is null.
     */
    override fun onUseYoutubeApi() {
        video?.use_youtube_api = true
        VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "use_youtube_api", refer = "video_detail")
        setupVideo()
    }

    /**
     * The fragment's visibility value is applied to the comment bar unchanged. The bar is asserted
     * to exist.
     */
    override fun onListReset(visible: Int) {
        findViewById<CommentBottomView>(R.id.comment_bottom)!!.visibility = visible
    }

    /**
     * Initialisation is retried after the error dialog or the standalone player returns, whatever
     * the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == dialogRequestCode || requestCode == serviceRequestCode) {
            youTubeFragment?.initialize(getApiKey(), youTubeListener)
        }
    }

    override fun enterFullScreen() {
        FullScreenHelper.enterFullScreen(this)
    }

    /**
     * Back is handled in order: exit native fullscreen, else exit YouTube fullscreen, else normal
     * back. Only one of these happens per press.
     */
    override fun onBackPressed() {
        if (!keepPlaying) {
            // Without keepPlaying the manager is told not to keep playing once this screen closes.
            VideoPlayerManager.getInstance(BaseApplication.instance).keepPlaying = false
        }
        var handled = false
        val videoView = findViewById<View>(R.id.videoView) as BaseVideoView
        if (videoView.isFullScreen) {
            videoView.exitFullScreen()
            handled = true
        }
        if (!handled) {
            if (isFullScreen) {
                youTubePlayer?.setFullscreen(false)
            } else
                super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.exo_top_back -> onBackPressed()
            // Each share button passes a different app package name to shareCircle. All of them do
            // nothing while video is null.
            R.id.share_fb -> video?.let { NewsUtils.shareCircle(this, it, "com.facebook.katana") }
            R.id.share_whatsapp -> video?.let { NewsUtils.shareCircle(this, it, "com.whatsapp") }
            R.id.share_twitter -> video?.let { NewsUtils.shareCircle(this, it, "com.twitter.android") }
            // Both more buttons open ReportActivity for the current video.
            R.id.exo_top_more, R.id.exo_hint_more -> {
                video?.let {
                    ReportActivity.start(this@VideoDetailActivity, it, null, null, true)
                }
            }
        }
    }

    /**
     * Reads the extras, builds the layout and fragment, then binds the video. setupVideo must come
     * after setContentView because it looks up views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail2)

        video = intent?.getParcelableExtra("video")
        videoId = intent?.getStringExtra("videoId")
        keepPlaying = intent?.getBooleanExtra("KEEP_PLAYING", false)!!
        showComments = intent?.getBooleanExtra("COMMENT", false)!!
        openCommentInput = intent?.getBooleanExtra("OPEN_COMMENT_INPUT", false)!!
        // The autoplay preference (default true) is pushed to the manager before any playback
        // starts.
        val autoPlay = SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true)
        VideoPlayerManager.getInstance(BaseApplication.instance).setAutoPlayNonWifi(autoPlay)

        findViewById<AppCompatImageView>(R.id.exo_preview_back)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(BackClickListener(this))
        }
        // The container height is the screen width divided by 1.8, so a 1080 px wide screen gives
        // 600 px. animateVideoHeight uses the same value as its minimum.
        val height: Int = (resources.displayMetrics.widthPixels / 1.8).toInt()
        val frameLayout = findViewById<FrameLayout>(R.id.videoContainer)!!
        val layoutParams = frameLayout.layoutParams
        layoutParams.height = height
        frameLayout.layoutParams = layoutParams
        frameLayout.minimumHeight = height
        // The listener is given this activity and reacts to app bar offset changes.
        findViewById<AppBarLayout>(R.id.appbar_layout)!!.addOnOffsetChangedListener(AppBarOffsetListener(this))
        findViewById<CommentBottomView>(R.id.comment_bottom)!!.setActivity(this)

        findViewById<View>(R.id.exo_top_more)!!.setOnClickListener(this)
        findViewById<View>(R.id.share_fb)!!.setOnClickListener(this)
        findViewById<View>(R.id.share_whatsapp)!!.setOnClickListener(this)
        findViewById<View>(R.id.share_twitter)!!.setOnClickListener(this)
        findViewById<View>(R.id.exo_hint_more)!!.setOnClickListener(this)
        var start = System.currentTimeMillis()
        // videoId wins over video.id. If both extras are missing, video!! throws.
        val currentVideoId = videoId ?: video!!.id
        detailFragment = VideoDetailFragment()
        detailFragment!!.arguments = Bundle().apply {
            putString("VIDEO", currentVideoId)
            putBoolean("COMMENT", showComments)
            putBoolean("OPEN_COMMENT_INPUT", openCommentInput)
        }
        // The detail fragment goes into R.id.frame. It loads the video by the id in its arguments
        // and calls back through OnVideoDetailListener.
        this.supportFragmentManager.beginTransaction()
                .add(R.id.frame, detailFragment!!)
                .commitAllowingStateLoss()
        findViewById<BaseVideoView>(R.id.videoView)?.setActivity(this)
        // For a videoId-only launch this does nothing yet, because video is still null.
        setupVideo()
        // Reported once per onCreate, with videoId preferred as the item id.
        VideoReporter.reportAction(itemId = videoId ?: video?.id, sourceType = "1", action = "03", refer = "video_detail")
    }

    /**
     * With keepPlaying set, the shared player is left alive after this activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!keepPlaying) {
            VideoPlayerManager.getInstance(BaseApplication.instance).release()
        }
    }

    /**
     * The shared player is paused here even when keepPlaying is set.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        VideoPlayerManager.getInstance(BaseApplication.instance).pause()
    }

    /**
     * On Wi-Fi, result code 2 is set with the current video, which may be null, so the caller can
     * read it back.
     */
    override fun onResume() {
        super.onResume()
        if (NetworkUtil.getNetworkType() == "WIFI") {
            setResult(2, Intent().apply { putExtra("video", video) })
        }
        if (paused) {
            // The local copy lets the compiler smart-cast the mutable property to non-null.
            val video = video
            if (video != null) {
                val manager = VideoPlayerManager.getInstance(BaseApplication.instance)
                val videoView = findViewById<View>(R.id.videoView) as BaseVideoView
                // With no current player nothing resumes. The view stays as it is until the user
                // starts playback.
                val player = manager.player
                if (player != null) {
                    // Resume the current playback when it is bound to this view, otherwise start it again
                    if (player.videoView === videoView) {
                        player.resume()
                    } else {
                        player.play(video.showStyle, video.videoUrl ?: "", videoView)
                    }
                }
            }
        }
    }

    /**
     * The audio player, if there is one, is paused every time this screen starts.
     */
    override fun onStart() {
        super.onStart()
        val instance = AudioPlayerManager.getInstance()
        instance.player?.pause()
    }

    /**
     * For the native player the view supplies the load duration directly, unlike the YouTube path,
     * which measures it itself.
     */
    override fun onFirstFrame(duration: Long) {
        VideoReporter.reportWithDuration(channelId = null, itemId = (video?.id), sourceType = "1", action = "first_frame", refer = "video_detail", intervalTime = duration)
    }

    /**
     * Here the ratio is playback position over duration, so 45000 / 90000 gives "0.50", and
     * intervalTime is the position. A zero duration gives a non-finite ratio instead of an error.
     */
    override fun onVideoProgress(curTime: Long, duration: Long) {
        val decimal = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(curTime * 1.0f / duration)
        VideoReporter.report(channelId = null, itemId = video?.id, sourceType = "1", action = "video_progress", refer = "video_detail", intervalTime = curTime, actionParam = decimal)
    }

    override fun onFullPlay(duration: Long) {
        VideoReporter.report(channelId = null, itemId = video?.id, sourceType = "1", action = "video_fullplay", refer = "video_detail", intervalTime = duration, actionParam = "1")
    }

    /**
     * The comment bar is bound on every call. The video is only adopted and set up again when the
     * launch carried a videoId.
     */
    override fun onVideoLoaded(video: ListVideo?) {
        findViewById<CommentBottomView>(R.id.comment_bottom)!!.bindVideo(video, "video_detail", object : CommentBottomView.Hooks {
            override fun onInputTap(): Boolean {
                val filtered = CommentBottomHelper.isFiltered(this)
                return filtered
            }

            override fun onCommentTap(): Boolean {
                // Tapping the comment icon scrolls the fragment and returns true.
                detailFragment?.scrollToRelatedSafe()
                return true
            }
        })
        if (videoId != null) {
            this.video = video
            setupVideo()
        }
    }

    override fun onStartPlay() {
        VideoReporter.reportAction(itemId = video?.id, sourceType = "1", action = "start_play", refer = "video_detail")
    }

    /**
     * A chain of three helpers: reportAction fills in a null channel and an interval of 0,
     * reportWithDuration fills in a null actionParam, and report builds the Report and sends it.
     */
    internal object VideoReporter {


        fun reportAction(itemId: String?, sourceType: String?, action: String, refer: String?) {
            reportWithDuration(channelId = null, itemId = itemId, sourceType = sourceType, action = action, refer = refer, intervalTime = 0)
        }

        fun reportWithDuration(channelId: String?, itemId: String?, sourceType: String?, action: String?, refer: String?, intervalTime: Long) {
            report(channelId = channelId, itemId = itemId, sourceType = sourceType, action = action, refer = refer, intervalTime = intervalTime, actionParam = null)
        }

        /**
         * Every field is copied into a new Report.Builder, and the built report goes to
         * Analytics.reportOrQueue.
         */
        fun report(channelId: String?, itemId: String?, sourceType: String?, action: String?, refer: String?, intervalTime: Long, actionParam: String?) {
            val reporter = Report.Builder().apply {
                this.channelId = channelId
                this.itemId = itemId
                this.sourceType = sourceType
                this.action = action
                this.refer = refer
                this.intervalTime = intervalTime
                this.actionParam = actionParam
            }
            Analytics.reportOrQueue(reporter.build())

        }
    }

    /**
     * Animates the container toward the video's aspect-ratio height, clamped between width / 1.8
     * and 70% of the screen height. On a 1080x1920 screen a 720x1280 video gives 1080*1280/720 =
     * 1920, animated to 1344 with a minimum height of 600. A 1920x1080 video gives 607, so both
     * the target and the minimum height are 607. The division is integer division, and an
     * incomeWidth of 0 throws.
     */
    override fun animateVideoHeight(incomeWidth: Int, incomeHeight: Int) {
        // Result code 2 carries the current video back to the caller here too, as in onResume.
        setResult(2, Intent().apply { putExtra("video", video) })
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val max = (screenHeight * 0.7f).toInt()

        val min: Int = (screenWidth / 1.8).toInt()
        val height = screenWidth * incomeHeight / incomeWidth
        val frameLayout = findViewById<FrameLayout>(R.id.videoContainer)!!

        // Heights up to 100 px above the minimum become the container's minimum height. Taller
        // ones keep the base minimum.
        val tempMinHeight = min + 100
        if (height > tempMinHeight) {
            frameLayout.minimumHeight = min
        } else {
            frameLayout.minimumHeight = MathUtils.clamp(height, min, tempMinHeight)
        }
        val heightTo = MathUtils.clamp(height, min, max)
        // Animation starts from the current layout height, so calling this again continues from
        // wherever the last animation set the height.
        val heightFrom = frameLayout.layoutParams.height

        val animator = ValueAnimator.ofInt(heightFrom, heightTo)
        animator.duration = 440
        animator.addUpdateListener(VideoHeightUpdateListener(frameLayout))
        animator.start()
    }

    companion object {


        /**
         * Does nothing when either argument is null. Only videoId is sent, so the video is loaded
         * by the fragment and arrives through onVideoLoaded.
         */
        @JvmStatic
        fun launch(activity: Activity?, videoId: String?) {
            activity?.let {
                videoId?.let {
                    val intent = Intent(activity, VideoDetailActivity::class.java)
                    intent.putExtra("videoId", videoId)
                    activity.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun launchFromFragment(fragment: Fragment?, video: ListVideo, options: Bundle?) {
            fragment?.let { f ->
                f.context?.let { context ->
                    val intent = Intent(context, VideoDetailActivity::class.java)
                    intent.putExtra("video", video)
                    intent.putExtra("KEEP_PLAYING", true)
                    intent.putExtra("OPEN_COMMENT_INPUT", true)
                    f.startActivityForResult(intent, 1, options)
                }

            }
        }

        @JvmStatic
        fun launchAndKeepPlaying(activity: Activity?, videoId: String?) {
            activity?.let {
                videoId?.let {
                    val intent = Intent(activity, VideoDetailActivity::class.java)
                    intent.putExtra("videoId", videoId)
                    intent.putExtra("KEEP_PLAYING", true)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
