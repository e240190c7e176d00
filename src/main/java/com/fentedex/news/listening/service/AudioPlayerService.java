/*
 * Runs audio playback for the listening feature as a bound Android service whose binder owns a
 * shared ExoPlayer, a concatenated playlist built from ListArticle items and a media-session
 * controller. Clients bind, then drive PlayerBinder through PlaybackController calls such as
 * setPlayList, play, pause and next. Each audio is an ExtractorMediaSource tagged with its
 * ListArticle, and that tag is how the current item, its id and the queue are read back. Player
 * events flow into one listener that times listening stretches, sends analytics reports, posts
 * ProgressEvent and NamedPair objects on RxBus and, for playlists where isLive() holds, pages in
 * more author audios near either end. A progress loop on the static main-thread handler keeps
 * rounded position and duration, and many binder methods assert that they run on the main thread.
 */
package com.fentedex.news.listening.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseApplication;
import app.rx.ForegroundTracker;
import app.rx.NetworkUtil;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.player.model.CompletionListener;
import app.player.model.NamedPair;
import app.player.model.PlaybackController;
import app.player.model.ProgressEvent;
import app.player.service.AudioPlayerManager;
import core.app.news.listening.session.MediaSessionController;
import app.player.service.AudioListManager;
import app.player.playlist.RemoveDuplicateTagTask;
import core.media.source.cache.AudioDataSourceFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.network.ApiService;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The service keeps one binder per instance; playback state lives in PlayerBinder and in its
 * static player field, which a later binder reuses if it was not released.
 */
public class AudioPlayerService extends Service {
    /**
     * Shared main-thread handler used by the progress loop, the release cleanup in the load
     * control and onDestroy, so removeCallbacksAndMessages(null) on it cancels every pending task
     * posted here.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public PlayerBinder binder;

    /**
     * Returns "fg" or "bg" from the foreground tracker; every analytics report in this class puts
     * this value in channelId, and the non-live reports also put it in sourceType.
     */
    public static String getAppState() {
        return ForegroundTracker.getInstance().isInForeground() ? "fg" : "bg";
    }

    /**
     * Creates the binder lazily on the first bind and returns the same instance on later binds, so
     * all clients of one service instance share one PlayerBinder.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (this.binder == null) {
            this.binder = new PlayerBinder(this);
        }
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Clearing the static handler stops the progress loop and also drops any queued release
     * cleanup; the player itself is not released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes the foreground notification and disconnects the media session once all clients have
     * unbound; any exception is printed and swallowed so the result of super.onUnbind, false by
     * default for Service, is still returned.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        boolean onUnbind = super.onUnbind(intent);
        try {
            stopForeground(true);
            if (this.binder != null) {
                MediaSessionController controller = this.binder.controller;
                if (controller != null) {
                    controller.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onUnbind;
    }

    /**
     * Implements PlaybackController over the static ExoPlayer and the playlist source.
     * Construction must run on the main thread, and many methods check the same through
     * AppUtils.checkState before touching the player.
     */
    public static class PlayerBinder extends Binder implements PlaybackController {
        /**
         * Static, so every binder drives the same player; it is created by the first constructor
         * that finds it null and set back to null by release().
         */
        @Nullable
        public static SimpleExoPlayer player;
        public String playListName;
        public String currentAudioId;
        public String currentArticleId;
        /**
         * Position and duration of the current item in whole seconds, rounded by toSeconds on each
         * progress tick; reportFinalProgress and the seek branch of onPositionDiscontinuity read
         * these cached values instead of asking the player.
         */
        public long positionSeconds;
        public long durationSeconds;
        /**
         * Wall-clock milliseconds at which the current timed listening stretch began, or -1 while
         * nothing is timed; reportProgress measures from it and then restarts it.
         */
        public long lastResumeTime;
        /**
         * Position in milliseconds to seek to when the player next reaches the ready state; -1
         * means none. setPlayListWithAutoPlay stores it and the ready branch of
         * onPlayerStateChanged consumes it.
         */
        public long pendingSeekPosition = -1L;
        /**
         * Guards for the head and tail paging requests: true while a request is in flight and left
         * true after a short or failed page, which stops further requests at that end until
         * setPlayList resets both to false.
         */
        public boolean isLoadingHead;
        public boolean isLoadingTail;
        /**
         * Listeners are held weakly, so registration does not keep them alive; each call adds a
         * new WeakReference, and since those compare by identity, adding the same listener twice
         * calls it twice.
         */
        public Set<WeakReference<CompletionListener>> listeners;
        public Player.EventListener playerListener;
        public final Runnable progressRunnable;
        /**
         * Direction value sent with author-audio requests; setShuffleMode writes it, getRepeatMode
         * returns it, reset() flips it between 0 and 1, and the head request sends 1 when it is 0
         * and 0 otherwise.
         */
        public int playMode;
        public final DataSource.Factory mediaSourceFactory;
        /**
         * The one media source handed to the player; window index i of the player corresponds to
         * getMediaSource(i) here, and each child's tag is its ListArticle.
         */
        public final ConcatenatingMediaSource playlist;
        public final MediaSessionController controller;

        public PlayerBinder(Service service) {
            this.isLoadingHead = false;
            this.isLoadingTail = false;
            this.listeners = new HashSet<>();
            // One listener serves all player callbacks. Most forward to the interface defaults;
            // the error, state-change and position-discontinuity callbacks carry the reporting,
            // timing and paging logic.
            this.playerListener = new Player.EventListener() {
                @Override
                public void onSeekProcessed() {
                    Player.EventListener.super.onSeekProcessed();
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                    Player.EventListener.super.onPlaybackParametersChanged(parameters);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray selections) {
                    Player.EventListener.super.onTracksChanged(trackGroupArray, selections);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Player.EventListener.super.onLoadingChanged(isLoading);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                // Reports the failing item with refer listen_player_error_play and stores its id
                // as currentArticleId, which getCurrentVideoId returns. Each guard (player, index
                // range, source, tag) only skips the report; the toast below is shown in every
                // case.
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    SimpleExoPlayer exoPlayer = PlayerBinder.player;
                    if (exoPlayer != null) {
                        int index = exoPlayer.getCurrentWindowIndex();
                        if (index >= 0) {
                            ConcatenatingMediaSource playlistSource = PlayerBinder.this.playlist;
                            if (playlistSource != null && index < playlistSource.getSize()) {
                                MediaSource source = PlayerBinder.this.playlist.getMediaSource(index);
                                if (source != null) {
                                    ListArticle listArticle = (ListArticle) source.getTag();
                                    if (listArticle != null) {
                                        PlayerBinder.this.currentArticleId = listArticle.id;
                                        Report.Builder builder = new Report.Builder();
                                        builder.action = "audio_play";
                                        builder.channelId = AudioPlayerService.getAppState();
                                        builder.itemId = PlayerBinder.this.currentArticleId;
                                        builder.refer = "listen_player_error_play";
                                        Analytics.reportOrQueue(builder.build());
                                    }
                                }
                            }
                        }
                    }
                    // Type 0 is ExoPlaybackException.TYPE_SOURCE, an error while loading or
                    // parsing the media; every other type gets the loading-failed message.
                    if (error.type == 0) {
                        NewsUtils.showToastRes(R.string.listen_file_error_tips);
                    } else {
                        NewsUtils.showToastRes(R.string.listen_loading_failed_tips);
                    }
                }

                // Drives the progress loop, stretch timing and the ProgressEvent broadcast. Ready
                // while playing starts the loop through updateProgress, which keeps rescheduling
                // itself until the player is idle or ended.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // In the ready state the progress loop runs only while play is requested; otherwise
                    // all pending ticks are cancelled.
                    if (playbackState == Player.STATE_READY) {
                        if (playWhenReady) {
                            PlayerBinder.this.updateProgress();
                        } else {
                            AudioPlayerService.mainHandler.removeCallbacksAndMessages(null);
                        }
                    }
                    // The idle and ended states fall through to the closing report and ProgressEvent(4).
                    // Buffering closes the listened stretch and sends ProgressEvent(2); the clock
                    // restarts when the ready state is reached while playing. Any other state sends nothing.
                    if (playbackState != Player.STATE_IDLE) {
                        if (playbackState == Player.STATE_BUFFERING) {
                            PlayerBinder.this.reportProgress(PlayerBinder.this.getCurrentMediaId(), null);
                            // The stretch was just closed by reportProgress; -1 keeps the
                            // buffering time out of the next report.
                            PlayerBinder.this.lastResumeTime = -1L;
                            RxBus.Holder.INSTANCE.subject.onNext(new ProgressEvent(2));
                            return;
                        }
                        if (playbackState == Player.STATE_READY) {
                            // A stored seek is applied once the player reaches the ready state and then
                            // reset to -1, so the next readiness change does not repeat it. A
                            // negative stored value is dropped without seeking.
                            long seekPosition = PlayerBinder.this.pendingSeekPosition;
                            if (seekPosition != -1L) {
                                Player exoPlayer = PlayerBinder.player;
                                if (exoPlayer != null && seekPosition >= 0L) {
                                    try {
                                        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), seekPosition);
                                    } catch (Exception unused) {
                                    }
                                }
                                PlayerBinder.this.pendingSeekPosition = -1L;
                            }
                            if (playWhenReady) {
                                // Playing from ready starts a new stretch; pausing closes the
                                // current one with a report and stops timing.
                                PlayerBinder.this.lastResumeTime = System.currentTimeMillis();
                            } else {
                                PlayerBinder playerBinder = PlayerBinder.this;
                                playerBinder.reportProgress(playerBinder.getCurrentMediaId(), null);
                                PlayerBinder.this.lastResumeTime = -1L;
                            }
                            // The ready state sends ProgressEvent(0) while playing and
                            // ProgressEvent(1) while paused.
                            RxBus.Holder.INSTANCE.subject.onNext(new ProgressEvent(!playWhenReady ? 1 : 0));
                            return;
                        }
                        if (playbackState != Player.STATE_ENDED) {
                            return;
                        }
                    }
                    // Reached only for idle and ended: the stretch is closed with reportProgress,
                    // which on a successful report restarts lastResumeTime at the current time
                    // instead of clearing it.
                    PlayerBinder playerBinder2 = PlayerBinder.this;
                    playerBinder2.reportProgress(playerBinder2.getCurrentMediaId(), null);
                    RxBus.Holder.INSTANCE.subject.onNext(new ProgressEvent(4));
                }

                // Follows changes of the current item and pages in more audios. Reason 0 is the
                // library's period transition, where playback moved on by itself, 1 is a seek and
                // 2 a seek adjustment.
                @Override
                @SuppressLint("CheckResult")
                public void onPositionDiscontinuity(int reason) {
                    // On an automatic move to the next item, playback is paused unless NetworkUtil
                    // reports "WIFI" or AudioPlayerManager allows mobile data, and the stretch
                    // clock is set to match: -1 when paused, now when playing.
                    if (reason == 0) {
                        AudioPlayerManager manager = AudioPlayerManager.getInstance();
                        // Pause unless on network type 1 or playback on other networks is allowed
                        if (!"WIFI".equals(NetworkUtil.getNetworkType()) && !manager.mobileDataAllowed) {
                            PlayerBinder.this.pause();
                            PlayerBinder.this.lastResumeTime = -1L;
                        } else {
                            PlayerBinder.this.lastResumeTime = System.currentTimeMillis();
                        }
                        PlayerBinder playerBinder = PlayerBinder.this;
                        String str = playerBinder.currentAudioId;
                        // The old id is kept so listeners receive NamedPair(newId, oldId) after
                        // the new play is recorded.
                        playerBinder.currentAudioId = playerBinder.getCurrentMediaId();
                        PlayerBinder playerBinder2 = PlayerBinder.this;
                        PlayerBinder.recordPlay(playerBinder2, playerBinder2.currentAudioId);
                        RxBus.Holder.INSTANCE.subject.onNext(new NamedPair(PlayerBinder.this.currentAudioId, str));
                    } else if (reason == 1 && !TextUtils.equals(PlayerBinder.this.currentAudioId, PlayerBinder.this.getCurrentMediaId())) {
                        PlayerBinder playerBinder = PlayerBinder.this;
                        String str2 = playerBinder.currentAudioId;
                        playerBinder.reportProgress(str2, Long.valueOf(playerBinder.durationSeconds * 1000L));
                        PlayerBinder playerBinder4 = PlayerBinder.this;
                        playerBinder4.currentAudioId = playerBinder4.getCurrentMediaId();
                        PlayerBinder playerBinder5 = PlayerBinder.this;
                        PlayerBinder.recordPlay(playerBinder5, playerBinder5.currentAudioId);
                        RxBus.Holder.INSTANCE.subject.onNext(new NamedPair(PlayerBinder.this.currentAudioId, str2));
                        // reportFinalProgress only sends for non-live playlists and reportProgress
                        // above only for live ones, so at most one of the two reports goes out
                        // here.
                        if (!TextUtils.isEmpty(str2)) {
                            PlayerBinder.this.reportFinalProgress(str2);
                        }
                    }
                    // Paging runs only for live playlists on automatic transitions and seek
                    // adjustments. Each end is checked on its own, so a short queue can start both
                    // requests in one call, e.g. index 1 of 3 windows.
                    if (PlayerBinder.this.isLive() && (reason == 0 || reason == 2)) {
                        if (PlayerBinder.this.playlist.getSize() < 1) {
                            return;
                        }
                        SimpleExoPlayer exoPlayer = PlayerBinder.player;
                        if (exoPlayer != null) {
                            int index = exoPlayer.getCurrentWindowIndex();
                            // Near the start: load earlier audios of the author
                            if (index < 3) {
                                if (PlayerBinder.this.isLoadingHead) {
                                    return;
                                }
                                // The first queued item's id anchors the request for audios ahead
                                // of it.
                                Object tag = PlayerBinder.this.playlist.getMediaSource(0).getTag();
                                if (tag instanceof ListArticle) {
                                    String id = ((ListArticle) tag).getId();
                                    ApiService service = ServiceFactory.create(ApiService.class);
                                    // Requests up to 50 audios around the anchor; the last
                                    // argument is 1 when playMode is 0 and 0 otherwise, while the
                                    // tail request sends playMode unchanged.
                                    service.authorAudios(PlayerBinder.this.playListName, id, 50, PlayerBinder.this.playMode == 0 ? 1 : 0).compose(RxSchedulers.ioToMainTransformer())
                                            .doOnNext(response -> {
                                        // A reply passes only with bizCode 10000 and a non-null
                                        // audio list; anything else becomes an error, so the
                                        // subscriber below receives a null list.
                                        if (response.bizCode == 10000) {
                                            Object data = response.data;
                                            if (data != null && ((AuthorAudio) data).getAudios() != null) {
                                                return;
                                            }
                                        }
                                        throw new RuntimeException("err");
                                    }).flatMap(response -> Observable.fromIterable(response.data.getAudios()))
                                            .map(NewsUtils::audioToArticle).filter(listArticle -> {
                                        if (listArticle.isAudio) {
                                            AudioVO audioVO = listArticle.audioVO;
                                            if (audioVO != null && !TextUtils.isEmpty(audioVO.audioUrl)) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }).map(listArticle -> PlayerBinder.this.toMediaSource(listArticle)).toList()
                                            .doOnSubscribe(disposable -> PlayerBinder.this.isLoadingHead = true).subscribe((list, th) -> {
                                        if (list == null) {
                                            Analytics.logEvent("mediaSources = null", new Object[0]);
                                        }
                                        // A full page of 50 reopens the guard so paging can go on;
                                        // fewer than 50, counted after dropping items without an
                                        // audio URL, or an error leaves it true and treats this
                                        // end as exhausted. Example: pages of 50 then 12 stop head
                                        // paging after the second.
                                        PlayerBinder.this.isLoadingHead = false;
                                        if (list == null || list.size() < 50) {
                                            PlayerBinder.this.isLoadingHead = true;
                                        }
                                        if (list != null && !list.isEmpty()) {
                                            // The reply is reversed before being inserted at index
                                            // 0, so a reply [A, B, C] becomes C, B, A ahead of the
                                            // previous first item.
                                            Collections.reverse(list);
                                            PlayerBinder.this.playlist.addMediaSources(0, list);
                                            if (list.size() < 50) {
                                                PlayerBinder.this.isLoadingHead = true;
                                            }
                                        }
                                    });
                                }
                            }
                            // Near the end: load later audios of the author
                            if (index > PlayerBinder.player.getCurrentTimeline().getWindowCount() - 3 && !PlayerBinder.this.isLoadingTail) {
                                // Reached when the current index is within the last two windows of
                                // the timeline, e.g. index 8 or 9 of 10 windows; the last queued
                                // item anchors the request.
                                ConcatenatingMediaSource playlistSource = PlayerBinder.this.playlist;
                                Object tag = playlistSource.getMediaSource(playlistSource.getSize() - 1).getTag();
                                if (tag instanceof ListArticle) {
                                    String id2 = ((ListArticle) tag).getId();
                                    ApiService service = ServiceFactory.create(ApiService.class);
                                    // Same request and checks as the head request, but with
                                    // playMode passed unchanged and the results appended at the
                                    // end in reply order.
                                    service.authorAudios(PlayerBinder.this.playListName, id2, 50, PlayerBinder.this.playMode).compose(RxSchedulers.ioToMainTransformer()).doOnNext(response -> {
                                        if (response.bizCode == 10000) {
                                            Object data = response.data;
                                            if (data != null && ((AuthorAudio) data).getAudios() != null) {
                                                return;
                                            }
                                        }
                                        throw new RuntimeException("err");
                                    }).flatMap(response -> Observable.fromIterable(response.data.getAudios()))
                                            .map(NewsUtils::audioToArticle).filter(listArticle -> {
                                        if (listArticle.isAudio) {
                                            AudioVO audioVO = listArticle.audioVO;
                                            if (audioVO != null && !TextUtils.isEmpty(audioVO.audioUrl)) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }).map(listArticle -> PlayerBinder.this.toMediaSource(listArticle)).toList()
                                            .doOnSubscribe(disposable -> PlayerBinder.this.isLoadingTail = true).subscribe((list, th) -> {
                                        if (list == null) {
                                            Analytics.logEvent("384 extractorMediaSources = null", new Object[0]);
                                        }
                                        // Same guard rule as at the head: only a full page of 50
                                        // keeps tail paging open.
                                        PlayerBinder.this.isLoadingTail = false;
                                        if (list == null || list.size() < 50) {
                                            PlayerBinder.this.isLoadingTail = true;
                                        }
                                        if (list != null && !list.isEmpty()) {
                                            PlayerBinder.this.playlist.addMediaSources(list);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
            // One progress tick: updateProgress both reads the position and schedules the next
            // tick, then the rounded values are cached and a full-play report is sent when the
            // item is one second from its end.
            this.progressRunnable = new Runnable() {
                @Override
                public void run() {
                    long updateProgress = PlayerBinder.this.updateProgress();
                    SimpleExoPlayer exoPlayer = PlayerBinder.player;
                    // The duration may be the library's unset time; toSeconds maps it to 0, which
                    // fails the full-play check below.
                    long t = exoPlayer == null ? 0L : exoPlayer.getDuration();
                    long seconds = PlayerBinder.toSeconds(PlayerBinder.this, updateProgress);
                    long seconds2 = PlayerBinder.toSeconds(PlayerBinder.this, t);
                    PlayerBinder.this.positionSeconds = seconds;
                    PlayerBinder.this.durationSeconds = seconds2;
                    // Fires when the rounded position is exactly one second below the rounded
                    // duration. Example: 180400 ms rounds to 180 s, so positions from 178500 to
                    // 179499 ms round to 179 and qualify.
                    if (seconds2 > 0L && seconds > 0L && seconds == seconds2 - 1L) {
                        if (PlayerBinder.this.isLive()) {
                            PlayerBinder playerBinder = PlayerBinder.this;
                            playerBinder.reportProgress(playerBinder.getCurrentMediaId(), null);
                            Report.Builder builder = new Report.Builder();
                            builder.itemId = PlayerBinder.this.getCurrentMediaId();
                            builder.channelId = AudioPlayerService.getAppState();
                            builder.sourceType = "6";
                            builder.action = "listen_player_fullplay";
                            builder.refer = "listen_player_play";
                            builder.intervalTime = seconds2;
                            builder.actionParam = "1";
                            Analytics.reportOrQueue(builder.build());
                        } else {
                            // Non-live items get no progress report first and carry the app state
                            // in both channelId and sourceType.
                            Report.Builder builder = new Report.Builder();
                            builder.action = "audio_play";
                            builder.refer = "listen_player_fullplay";
                            builder.channelId = AudioPlayerService.getAppState();
                            builder.sourceType = AudioPlayerService.getAppState();
                            builder.intervalTime = seconds2;
                            builder.itemId = PlayerBinder.this.getCurrentMediaId();
                            builder.actionParam = "1";
                            Analytics.reportOrQueue(builder.build());
                        }
                    }
                }
            };
            // playMode starts at 0 for every new binder, even when the player already exists from
            // an earlier one.
            this.playMode = 0;
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // The player is built only while the static field is null; otherwise this binder
            // reuses it and only adds its own listener below.
            if (player == null) {
                // The anonymous DefaultLoadControl hooks onReleased, which the player calls when
                // it is released, to run the cleanup below on the main thread.
                player = ExoPlayerFactory.newSimpleInstance(service, new DefaultRenderersFactory(service), new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()), new DefaultLoadControl() {
                    @Override
                    public void onReleased() {
                        super.onReleased();
                        // Listeners run on the main thread. The set is then emptied so each
                        // registration is called once, the binder's own listener is detached and
                        // the audio lists are cleared.
                        AudioPlayerService.mainHandler.post(() -> {
                            for (WeakReference<CompletionListener> reference : PlayerBinder.this.listeners) {
                                CompletionListener listener = reference.get();
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                            PlayerBinder.this.listeners.clear();
                            SimpleExoPlayer exoPlayer = PlayerBinder.player;
                            if (exoPlayer != null) {
                                exoPlayer.removeListener(PlayerBinder.this.playerListener);
                            }
                            AudioListManager.getInstance().clear();
                        });
                    }
                });
            }
            // Every new binder resets the shared player to paused and to repeat mode 2,
            // REPEAT_MODE_ALL; setPlayList later switches live playlists to repeat off.
            player.setPlayWhenReady(false);
            player.setRepeatMode(2);
            player.addListener(this.playerListener);
            this.mediaSourceFactory = new AudioDataSourceFactory(App.getContext());
            // A non-atomic, lazily prepared playlist with an empty default shuffle order; sources
            // are added, moved and removed while the player stays prepared with it.
            this.playlist = new ConcatenatingMediaSource(false, true, new ShuffleOrder.DefaultShuffleOrder(0));
            // The session controller gets an empty callback and state listener; once activated it
            // refreshes its session at once only if it is already connected and has a playback
            // controller.
            this.controller = MediaSessionController.create(BaseApplication.instance, new MediaSessionController.Callback() {
            });
            this.controller.stateListener = new MediaSessionController.StateListener() {
            };
            MediaSessionController sessionController = this.controller;
            if (!sessionController.active) {
                sessionController.active = true;
                if (sessionController.connected && sessionController.playbackController != null) {
                    sessionController.updateSession();
                }
            }
            MediaSessionController sessionController2 = this.controller;
            // The controller requires the playback looper to be the main looper; getPlaybackLooper
            // returns the calling thread's looper, so this holds because the constructor runs on
            // the main thread.
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            AppUtils.checkArgument(getPlaybackLooper() == Looper.getMainLooper());
            // The controller gets this binder as its playback controller and its player and
            // completion listeners are registered before connect() is called.
            sessionController2.playbackController = this;
            addPlayerListener(sessionController2.playerListener);
            addCompletionListener(sessionController2.completionListener);
            sessionController2.connect();
        }

        /**
         * Builds one ExtractorMediaSource per article that has an audio with a non-empty URL and
         * appends them; other articles are dropped. A null or empty list does nothing, and the
         * runnable is then never called.
         */
        public final void appendArticles(List<ListArticle> list, @Nullable Runnable runnable) {
            if (list != null && !list.isEmpty()) {
                ArrayList<MediaSource> arrayList = new ArrayList<>();
                for (ListArticle listArticle : list) {
                    if (listArticle.isAudio) {
                        AudioVO audioVO = listArticle.audioVO;
                        if (audioVO != null && !TextUtils.isEmpty(audioVO.audioUrl)) {
                            DataSource.Factory factory = this.mediaSourceFactory;
                            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                            AppUtils.checkState(true);
                            Uri uri = Uri.parse(listArticle.audioVO.audioUrl);
                            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                            // The article is passed as the source tag, and every later lookup of
                            // the current id or article reads it back through getTag().
                            arrayList.add(new ExtractorMediaSource(uri, factory, extractorsFactory, loadErrorPolicy, null, 1048576, listArticle));
                        }
                    }
                }
                ConcatenatingMediaSource playlistSource = this.playlist;
                if (playlistSource != null) {
                    // With a runnable, the playlist runs it on a new Handler bound to the calling
                    // thread's looper once the sources have been added; setPlayListWithAutoPlay
                    // relies on this to prepare and seek only after they exist.
                    if (runnable != null) {
                        playlistSource.addMediaSources(arrayList, new Handler(), runnable);
                    } else {
                        playlistSource.addMediaSources(arrayList);
                    }
                    for (int i = 0; i < this.playlist.getSize(); i++) {
                        ListArticle listArticle = (ListArticle) this.playlist.getMediaSource(i).getTag();
                    }
                }
            }
        }

        /**
         * Converts server audio objects to articles, keeps only those with a playable URL and
         * appends them to the queue, running RemoveDuplicateTagTask once the addition has been
         * applied.
         */
        @SuppressLint("CheckResult")
        public final void loadAudios(List<AudioVO> list) {
            Single<List<MediaSource>> single = Observable.fromIterable(list).map(audioVO -> NewsUtils.audioToArticle(audioVO)).filter(listArticle -> {
                if (listArticle.isAudio) {
                    AudioVO audioVO = listArticle.audioVO;
                    if (audioVO != null && !TextUtils.isEmpty(audioVO.audioUrl)) {
                        return true;
                    }
                }
                return false;
            }).map(listArticle -> toMediaSource(listArticle)).filter(source -> source != null).toList();
            // On error the consumer receives null sources; that case is logged and the playlist is
            // left unchanged.
            single.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((sources, th) -> {
                if (sources == null) {
                    Analytics.logEvent("extractorMediaSources = null", new Object[0]);
                }
                ConcatenatingMediaSource playlistSource = this.playlist;
                if (playlistSource != null && sources != null) {
                    playlistSource.addMediaSources(sources, new Handler(), new RemoveDuplicateTagTask(this));
                }
            });
        }

        /**
         * Requires listArticle.audioVO and its URL to be set; every caller filters for that first.
         */
        @NonNull
        public final MediaSource toMediaSource(ListArticle listArticle) {
            DataSource.Factory factory = this.mediaSourceFactory;
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            AppUtils.checkState(true);
            Uri uri = Uri.parse(listArticle.audioVO.audioUrl);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            return new ExtractorMediaSource(uri, factory, extractorsFactory, loadErrorPolicy, null, 1048576, listArticle);
        }

        /**
         * Returns the current position in milliseconds, or 0 without a player or with an empty
         * timeline, and reschedules progressRunnable as a side effect.
         */
        public long updateProgress() {
            SimpleExoPlayer exoPlayer = player;
            Timeline timeline;
            long position;
            if (exoPlayer != null && (timeline = exoPlayer.getCurrentTimeline()) != null && !timeline.isEmpty()) {
                position = player.getCurrentPosition();
            } else {
                position = 0L;
            }
            // Any queued tick is dropped before a new one is posted, so calling this from several
            // places never leaves two loops running. The idle and ended states post nothing, which ends the
            // loop.
            AudioPlayerService.mainHandler.removeCallbacks(this.progressRunnable);
            SimpleExoPlayer currentPlayer = player;
            int state;
            if (currentPlayer == null) {
                state = Player.STATE_IDLE;
            } else {
                state = currentPlayer.getPlaybackState();
            }
            if (state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
                boolean playWhenReady = player.getPlayWhenReady();
                // The loop falls back to one tick per second unless play is requested in the ready state
                // at a speed above 0.1. Above speed 5 it ticks every 200 ms.
                long delay = 1000L;
                if (playWhenReady && state == Player.STATE_READY) {
                    float speed = player.getPlaybackParameters().speed;
                    if (!(speed <= 0.1F)) {
                        if (speed <= 5.0F) {
                            // Align the next update with the next full second of media time
                            long unit = 1000 / Math.max(1, Math.round(1.0F / speed));
                            long remaining = unit - position % unit;
                            // Examples: speed 1 at 3250 ms gives unit 1000 and a 750 ms delay.
                            // Speed 0.5 gives round(2) = 2, unit 500, 250 ms remaining and a 500
                            // ms delay. Speed 2 at 3900 ms gives unit 1000 and 100 ms remaining,
                            // under unit/5 = 200, so 1100 ms of media time and a 550 ms delay,
                            // avoiding a tick just before the boundary.
                            if (remaining < unit / 5L) {
                                remaining += unit;
                            }
                            delay = speed != 1.0F ? (long) (remaining / speed) : remaining;
                        } else {
                            delay = 200L;
                        }
                    }
                }
                AudioPlayerService.mainHandler.postDelayed(this.progressRunnable, delay);
            }
            return position;
        }

        /**
         * Rounds milliseconds to the nearest second, treating ExoPlayer's unset time
         * (C.TIME_UNSET) as 0: 2499 gives 2, 2500 gives 3, and -1 gives 0.
         */
        public static long toSeconds(PlayerBinder binder, long time) {
            return ((time == -9223372036854775807L ? 0L : time) + 500L) / 1000L;
        }

        /**
         * The listener is called once by the release cleanup, after which the whole set is
         * cleared.
         */
        @Override
        public void addCompletionListener(CompletionListener completionListener) {
            this.listeners.add(new WeakReference<>(completionListener));
        }

        @Override
        public void addPlayerListener(Player.EventListener listener) {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                exoPlayer.addListener(listener);
            }
        }

        /**
         * Returns the index the session controller last stored, not the player's window index; -1
         * without a controller.
         */
        @Override
        public int getCurrentWindowIndex() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            MediaSessionController mediaSessionController = this.controller;
            return mediaSessionController != null ? mediaSessionController.currentIndex : -1;
        }

        /**
         * Id of the ListArticle tagged on the player's current window, "" when that tag is null,
         * and currentAudioId when there is no player or the index lies outside the playlist.
         */
        @Override
        public String getCurrentMediaId() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                int index = exoPlayer.getCurrentWindowIndex();
                if (index >= 0) {
                    ConcatenatingMediaSource playlistSource = this.playlist;
                    if (playlistSource != null && index < playlistSource.getSize()) {
                        MediaSource source = this.playlist.getMediaSource(index);
                        if (source != null) {
                            ListArticle listArticle = (ListArticle) source.getTag();
                            return listArticle != null ? listArticle.id : "";
                        }
                    }
                }
            }
            return this.currentAudioId;
        }

        /**
         * Returns the id last stored by the error handler, not the current item's id.
         */
        @Override
        public String getCurrentVideoId() {
            return this.currentArticleId;
        }

        /**
         * Copies the ListArticle tags of all queued sources in playlist order; an empty queue
         * gives an empty list.
         */
        @Override
        public List<ListArticle> getPlayList() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            ArrayList<ListArticle> arrayList = new ArrayList<>();
            if (this.playlist != null) {
                for (int i = 0; i < this.playlist.getSize(); i++) {
                    MediaSource source = this.playlist.getMediaSource(i);
                    if (source.getTag() != null && source.getTag() instanceof ListArticle) {
                        arrayList.add((ListArticle) source.getTag());
                    }
                }
            }
            return arrayList;
        }

        @Override
        public String getPlayListName() {
            return this.playListName;
        }

        /**
         * Returns the player itself, or null after release.
         */
        @Override
        public Player getPlaybackParameters() {
            return player;
        }

        /**
         * The calling thread's looper, falling back to the main looper on threads without one.
         */
        @Override
        public Looper getPlaybackLooper() {
            Looper myLooper = Looper.myLooper();
            return myLooper == null ? Looper.getMainLooper() : myLooper;
        }

        @Override
        public int getRepeatMode() {
            return this.playMode;
        }

        @Override
        public Timeline getTimeline() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer == null ? null : exoPlayer.getCurrentTimeline();
        }

        /**
         * Returns the player's playback parameters, or null without a player.
         */
        @Override
        public PlaybackParameters getTrackGroups() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer == null ? null : exoPlayer.getPlaybackParameters();
        }

        /**
         * Shortcut for a one-item playlist.
         */
        @Override
        public void setPlayArticle(String playListName, ListArticle article) {
            setPlayList(playListName, Collections.singletonList(article));
        }

        /**
         * Replaces the whole queue and leaves it prepared but paused; a null or empty list is
         * ignored and the old queue stays.
         */
        @Override
        @SuppressLint("CheckResult")
        public void setPlayList(String playListName, List<ListArticle> list) {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            if (list == null || list.isEmpty()) {
                return;
            }
            // Evaluated on the old queue, so a live playlist's open stretch is reported before the
            // queue is cleared.
            if (isLive()) {
                reportProgress(getCurrentMediaId(), null);
            }
            this.playListName = playListName;
            ConcatenatingMediaSource playlistSource = this.playlist;
            if (playlistSource != null) {
                playlistSource.clear();
            }
            // From here on isLive() reads the first item of the new list.
            appendArticles(list, null);
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                // Position and state are reset so playback starts from the new first item.
                exoPlayer.prepare(this.playlist, true, true);
                player.setPlayWhenReady(false);
            }
            if (player == null) {
                return;
            }
            // Live branch: announce and record the first item, reopen both paging guards, set
            // repeat off, seek to the start of the current window, then fill the rest of the
            // queue.
            if (isLive()) {
                this.currentAudioId = list.get(0).id;
                RxBus.Holder.INSTANCE.subject.onNext(new NamedPair(list.get(0).id, null));
                recordPlay(this, this.currentAudioId);
                this.isLoadingHead = false;
                this.isLoadingTail = false;
                player.setRepeatMode(0);
                AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
                SimpleExoPlayer current = player;
                seekToWindow(current != null ? current.getCurrentWindowIndex() : -1, 0L);
                // If the cached podcast list for this name contains the current item, the whole
                // cached list is appended instead of asking the server.
                List<AudioVO> audios = AudioListManager.getInstance().getPodcastList(playListName);
                Iterator<AudioVO> it2 = audios.iterator();
                boolean cached = false;
                while (it2.hasNext()) {
                    if (TextUtils.equals(it2.next().id, getCurrentMediaId())) {
                        cached = true;
                        break;
                    }
                }
                if (cached) {
                    loadAudios(audios);
                    return;
                }
                this.playMode = 0;
                ListArticle listArticle = list.get(0);
                // Otherwise the server is asked for up to 50 audios around the first item with
                // playMode reset to 0; errors and empty replies are ignored, leaving only the
                // given list queued.
                ServiceFactory.create(ApiService.class).authorAudios(playListName, listArticle.id, 50, this.playMode).compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        BaseResponse baseResponse = (BaseResponse) value;
                        if (baseResponse.bizCode == 10000) {
                            Object data = baseResponse.data;
                            if (data != null) {
                                List<AudioVO> audios = ((AuthorAudio) data).getAudios();
                                if (audios != null && !audios.isEmpty()) {
                                    PlayerBinder.this.loadAudios(audios);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
                return;
            }
            // Non-live playlists loop over the whole queue.
            player.setRepeatMode(2);
        }

        /**
         * Merges a refreshed list into the queue only when playListName matches the current name,
         * the list is non-empty and the playlist exists; otherwise nothing happens. Without
         * autoPlay the articles are just appended, even if some are already queued.
         */
        @Override
        public void setPlayListWithAutoPlay(String playListName, List<ListArticle> list, boolean autoPlay) {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            if (TextUtils.equals(playListName, this.playListName) && list != null && !list.isEmpty() && this.playlist != null) {
                if (autoPlay) {
                    String currentMediaId = getCurrentMediaId();
                    boolean empty = list.isEmpty();
                    int currentWindowIndex = -1;
                    int indexOf;
                    // The labeled block acts as a search: break search keeps indexOf at the match,
                    // while finishing the loop or having an empty current id sets -1.
                    search: {
                        if (!empty && !TextUtils.isEmpty(currentMediaId)) {
                            for (indexOf = 0; indexOf < list.size(); indexOf++) {
                                if (TextUtils.equals(list.get(indexOf).id, currentMediaId)) {
                                    break search;
                                }
                            }
                        }
                        indexOf = -1;
                    }
                    // Current item absent from the new list: keep only the current window, moved
                    // to the front, and append the new list after it. Example: queue [A, B, C]
                    // playing B with new list [D, E] becomes [B, D, E]. When the player is ended
                    // or idle the index stays -1 and the item already at 0 is kept.
                    if (indexOf == -1) {
                        SimpleExoPlayer exoPlayer = player;
                        if (exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE) {
                            currentWindowIndex = exoPlayer.getCurrentWindowIndex();
                        }
                        if (this.playlist.getSize() > 0) {
                            if (currentWindowIndex > 0) {
                                this.playlist.moveMediaSource(currentWindowIndex, 0);
                            }
                            if (this.playlist.getSize() > 1) {
                                ConcatenatingMediaSource playlistSource = this.playlist;
                                playlistSource.removeMediaSourceRange(1, playlistSource.getSize());
                            }
                        }
                        appendArticles(list, null);
                    } else {
                        // Current item found: remember the position, rebuild the queue from the
                        // new list and, once the sources are in, prepare, seek to the match at
                        // that position and play. pendingSeekPosition stays set, so the ready
                        // state also seeks the current window to it once and then clears it.
                        this.pendingSeekPosition = getBufferedPosition();
                        if (this.playlist.getSize() > 0) {
                            this.playlist.clear();
                        }
                        int targetIndex = indexOf;
                        appendArticles(list, () -> {
                            SimpleExoPlayer exoPlayer = player;
                            if (exoPlayer != null) {
                                exoPlayer.prepare(this.playlist, true, true);
                                // An index beyond the rebuilt queue falls back to the start of
                                // window 0.
                                if (targetIndex < this.playlist.getSize()) {
                                    long seekPosition = this.pendingSeekPosition;
                                    if (seekPosition >= 0L) {
                                        seekToWindow(targetIndex, seekPosition);
                                    } else {
                                        seekToWindow(targetIndex, 0L);
                                    }
                                } else {
                                    seekToWindow(0, 0L);
                                }
                                player.setPlayWhenReady(true);
                            }
                        });
                    }
                } else {
                    appendArticles(list, null);
                }
            }
        }

        /**
         * The argument is used as a window index: the player seeks to the start of that window
         * when it lies inside the playlist, and exceptions from the seek are swallowed.
         */
        @Override
        public void setRepeatMode(int repeatMode) {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            if (player != null && repeatMode >= 0 && repeatMode < this.playlist.getSize()) {
                try {
                    player.seekTo(repeatMode, 0L);
                } catch (Exception unused) {
                }
            }
        }

        /**
         * Only stores the value; it takes effect on the next author-audio request or on reset().
         */
        @Override
        public void setShuffleMode(int shuffleMode) {
            this.playMode = shuffleMode;
        }

        /**
         * True when the player is neither idle nor ended and play is requested, so a buffering
         * player with play requested counts as playing.
         */
        @Override
        public boolean isPlaying() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
        }

        /**
         * True when the first queued item is a ListArticle whose audio has a non-empty title; this
         * one check selects the reporting path, paging and repeat mode for the whole queue.
         */
        @Override
        public boolean isLive() {
            if (this.playlist.getSize() > 0) {
                Object tag = this.playlist.getMediaSource(0).getTag();
                if (tag instanceof ListArticle && !TextUtils.isEmpty(((ListArticle) tag).audioVO.title)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Reports only whether play is requested; the buffering state itself is not read.
         */
        @Override
        public boolean isBuffering() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer != null && exoPlayer.getPlayWhenReady();
        }

        /**
         * Searches the queue for the id and, on a match, also seeks to that item's default
         * position before returning true.
         */
        @Override
        public boolean isCurrentVideo(String videoId) {
            int count = this.playlist.getSize();
            for (int i = 0; i < count; i++) {
                Object tag = this.playlist.getMediaSource(i).getTag();
                if (tag instanceof ListArticle && TextUtils.equals(((ListArticle) tag).id, videoId) && player != null
                        && i < this.playlist.getSize()) {
                    try {
                        player.seekTo(i, -9223372036854775807L);
                    } catch (Exception unused) {
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Seeks to the player's next window (with repeat-all the last item wraps to 0; with repeat
         * off there is none and the index is -1) and starts playback if paused; false when there
         * is no next window.
         */
        @Override
        public boolean next() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                int k2 = exoPlayer.getNextWindowIndex();
                if (k2 >= 0 && k2 < this.playlist.getSize()) {
                    try {
                        player.seekTo(k2, -9223372036854775807L);
                    } catch (Exception unused) {
                    }
                    if (!player.getPlayWhenReady()) {
                        player.setPlayWhenReady(true);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void pause() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
        }

        @Override
        public void play() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                // In the idle and ended states the playlist is handed to the player again before play is
                // requested.
                if (this.playlist != null && (exoPlayer.getPlaybackError() != null || getPlaybackState() == Player.STATE_IDLE || getPlaybackState() == Player.STATE_ENDED)) {
                    // A pending playback error also triggers the re-prepare; prepare(..., false,
                    // false) keeps the position and state, so playback resumes where it stopped.
                    player.prepare(this.playlist, false, false);
                }
                player.setPlayWhenReady(true);
            }
        }

        /**
         * Prepares the playlist with position and state reset; nothing happens without a player or
         * playlist.
         */
        @Override
        public void prepare() {
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                ConcatenatingMediaSource playlistSource = this.playlist;
                if (playlistSource != null) {
                    exoPlayer.prepare(playlistSource, true, true);
                }
            }
        }

        /**
         * Nulling the static player affects every binder; one created afterwards builds a new
         * player. The release also triggers the load control's onReleased cleanup, which notifies
         * the completion listeners on the main thread.
         */
        @Override
        public void release() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // Listeners get a pair with no new id, and the final report is sent while the player
            // still exists. Afterwards the getters return their defaults, such as -1 and the idle state.
            RxBus.Holder.INSTANCE.subject.onNext(new NamedPair(null, getCurrentMediaId()));
            reportFinalProgress(getCurrentMediaId());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                exoPlayer.stop(true);
                player.release();
                player = null;
            }
        }

        /**
         * For live playlists only: reverses the queue in place and flips playMode between 0 and 1,
         * where any value other than 1 becomes 1.
         */
        @Override
        public void reset() {
            if (!isLive()) {
                return;
            }
            int count = this.playlist.getSize();
            // Each step moves the current head to position count-i-1. Example [A, B, C]: i=0 gives
            // [B, C, A], i=1 gives [C, B, A], and i=2 moves C from 0 to 0, leaving [C, B, A].
            for (int i = 0; i < count; i++) {
                this.playlist.moveMediaSource(0, count - i - 1);
            }
            if (this.playMode == 1) {
                this.playMode = 0;
            } else {
                this.playMode = 1;
            }
        }

        /**
         * Bounds-checked seek; a missing player or an index outside the playlist is ignored, and
         * exceptions from the player are swallowed.
         */
        @Override
        public void seekToWindow(int windowIndex, long positionMs) {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            if (player != null && windowIndex >= 0 && windowIndex < this.playlist.getSize()) {
                try {
                    player.seekTo(windowIndex, positionMs);
                } catch (Exception unused) {
                }
            }
        }

        /**
         * For live playlists, reports the share of one item listened in this stretch: wall-clock
         * time since lastResumeTime divided by the item duration. A non-null duration replaces the
         * player's own, for when the player has already moved to another item.
         */
        public final void reportProgress(String mediaId, @Nullable Long duration) {
            if (!isLive()) {
                return;
            }
            // A non-positive start time means nothing is being timed. Pausing in the ready state sets it
            // to -1 for this check. Stretches under one second are dropped.
            if (this.lastResumeTime <= 0L) {
                return;
            }
            long elapsed = System.currentTimeMillis() - this.lastResumeTime;
            if (elapsed < 1000L) {
                return;
            }
            long durationValue;
            if (duration != null) {
                durationValue = duration;
            } else {
                durationValue = getDuration();
            }
            // The player's unset duration is negative and stops here. A zero duration passes, but
            // dividing at least 1000 ms by 0 gives infinity and the ratio check below drops it.
            if (durationValue < 0L) {
                return;
            }
            // Example: 45000 ms elapsed of a 180000 ms item gives 0.25, sent as actionParam "0.25"
            // with intervalTime 45; a ratio above 1 is not sent.
            float ratio = elapsed * 1.0F / durationValue;
            if (ratio > 1.0F) {
                return;
            }
            if (TextUtils.isEmpty(mediaId)) {
                mediaId = getCurrentMediaId();
            }
            if (TextUtils.isEmpty(mediaId)) {
                return;
            }
            // US symbols keep the decimal separator a dot whatever the device locale.
            String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(ratio);
            Report.Builder builder = new Report.Builder();
            builder.action = "audio_play";
            builder.itemId = mediaId;
            builder.channelId = AudioPlayerService.getAppState();
            builder.sourceType = "6";
            builder.refer = "listen_player_progress";
            builder.intervalTime = elapsed / 1000L;
            builder.actionParam = format;
            Analytics.reportOrQueue(builder.build());
            // Restarting the clock after a report keeps the next stretch from counting the same
            // time again.
            this.lastResumeTime = System.currentTimeMillis();
        }

        /**
         * Non-live counterpart: reports the cached position over the cached duration for mediaId.
         * Nothing is sent before the first progress tick or when either value is 0.
         */
        public final void reportFinalProgress(String mediaId) {
            if (isLive()) {
                return;
            }
            long j = this.positionSeconds;
            if (j > 0L) {
                long j2 = this.durationSeconds;
                if (j2 > 0L) {
                    // Example: 90 s of 180 s gives "0.50" with intervalTime 90.
                    String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
                            .format(j * 1.0F / j2);
                    Report.Builder builder = new Report.Builder();
                    builder.action = "audio_play";
                    builder.itemId = mediaId;
                    builder.channelId = AudioPlayerService.getAppState();
                    builder.sourceType = AudioPlayerService.getAppState();
                    builder.refer = "listen_player_progress";
                    builder.intervalTime = this.positionSeconds;
                    builder.actionParam = format;
                    Analytics.reportOrQueue(builder.build());
                }
            }
        }

        /**
         * -1 without a player; otherwise the player's value, which may be the unset time.
         */
        @Override
        public long getDuration() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer == null ? -1L : exoPlayer.getDuration();
        }

        /**
         * Returns the current playback position rather than a buffered one;
         * setPlayListWithAutoPlay uses it as the resume point.
         */
        @Override
        public long getBufferedPosition() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer == null ? -1L : exoPlayer.getCurrentPosition();
        }

        /**
         * Position over duration as a truncated percentage: 30000 ms of 120000 ms gives 25; -1
         * without a player.
         */
        @Override
        public int getBufferedPercentage() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer != null ? (int) (exoPlayer.getCurrentPosition() * 1.0F / player.getDuration() * 100.0F) : -1;
        }

        /**
         * Idle without a player, which is what the getters report after release.
         */
        @Override
        public int getPlaybackState() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            return exoPlayer != null ? exoPlayer.getPlaybackState() : Player.STATE_IDLE;
        }

        /**
         * Records the start of an item. For live playlists it stores a history row of type 2 for
         * the current article on the io scheduler and reports with sourceType "6"; other playlists
         * get only a report without sourceType.
         */
        public static void recordPlay(PlayerBinder binder, String audioId) {
            if (binder.isLive()) {
                ListArticle currentArticle = binder.getCurrentArticle();
                if (currentArticle != null) {
                    // Store the played audio in the listening history
                    Observable.create(emitter -> {
                        HistoryDao dao = DBManager.getInstance(BaseApplication.instance).historyDao();
                        ListHistory history = new ListHistory();
                        history.setType(2);
                        history.setHistoryId(currentArticle.id);
                        history.setReadTime(System.currentTimeMillis());
                        history.setAudioVO(currentArticle.audioVO);
                        dao.insert(history);
                    }).compose(RxSchedulers.ioToIoTransformer()).subscribe();
                }
                Report.Builder builder = new Report.Builder();
                builder.itemId = audioId;
                builder.channelId = AudioPlayerService.getAppState();
                builder.sourceType = "6";
                builder.action = "audio_play";
                builder.refer = "listen_player_play";
                Analytics.reportOrQueue(builder.build());
            } else {
                Report.Builder builder = new Report.Builder();
                builder.action = "audio_play";
                builder.itemId = audioId;
                builder.channelId = AudioPlayerService.getAppState();
                builder.refer = "listen_player_play";
                Analytics.reportOrQueue(builder.build());
            }
        }

        @Override
        public void removePlayerListener(Player.EventListener listener) {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            if (listener != null) {
                SimpleExoPlayer exoPlayer = player;
                if (exoPlayer != null) {
                    exoPlayer.removeListener(listener);
                }
            }
        }

        /**
         * The tag of the current window, or null without a player or when the index lies outside
         * the playlist.
         */
        @Override
        @Nullable
        public ListArticle getCurrentArticle() {
            AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                int index = exoPlayer.getCurrentWindowIndex();
                if (index >= 0) {
                    ConcatenatingMediaSource playlistSource = this.playlist;
                    if (playlistSource != null && index < playlistSource.getSize()) {
                        MediaSource source = this.playlist.getMediaSource(index);
                        if (source != null) {
                            return (ListArticle) source.getTag();
                        }
                    }
                }
            }
            return null;
        }
    }
}
