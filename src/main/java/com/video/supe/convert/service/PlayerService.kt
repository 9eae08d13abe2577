/*
 * Plays one audio stream at a time, driven by EventBus messages rather than the binder, since
 * onBind returns null. A PlayAction event starts, pauses or stops playback, and a plain string
 * event pauses or resumes it. While playing, a 500 ms timer posts PlayItemInfo events that copy
 * the current PlayAction fields and add progress and length in seconds. The player, timer, last
 * action and last position are shared between EventBus background threads and the main-thread
 * timer callback.
 */
package com.video.supe.convert.service

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.IBinder

import com.orhanobut.logger.Logger
import com.video.supe.convert.event.ActionConfig
import com.video.supe.convert.event.PlayAction
import com.video.supe.convert.event.PlayItemInfo
import com.video.supe.convert.util.AudioUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class PlayerService : Service() {
    /**
     * Last PlayAction received. Its fields are copied into every PlayItemInfo posted, and its
     * action is overwritten by stopAction and by string events.
     */
    private var playAction: PlayAction? = null
    private var cycleTimeSubscription: Disposable? = null

    /**
     * Action string of the previous PlayAction, set only by playItem. START checks it for PAUSE to
     * decide between resuming and restarting.
     */
    private var state: String? = null
    /**
     * Holds the last sampled playback position in milliseconds, taken from currentPosition, which
     * the resume paths pass to seekTo.
     */
    private var duration: Long = 0
    private var nowTime: Long = 0
    private var url: String? = null
    private var mMediaPlayer: IjkMediaPlayer? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)


    }

    override fun onBind(intent: Intent): IBinder? {
        // Creates a player at bind time; the first START releases it through resetPlayer and
        // builds a new one.
        mMediaPlayer = IjkMediaPlayer()
        mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        return null
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Mirrors the registration in onCreate, then frees the player and the progress timer.
        EventBus.getDefault().unregister(this)
        release()

        return super.onUnbind(intent)
    }


    private fun startPlay(url: String) {
        Logger.d("startPlay" + (mMediaPlayer == null))
        this.url = url
        mMediaPlayer = IjkMediaPlayer()
        mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mMediaPlayer?.setDataSource(url)
        mMediaPlayer?.prepareAsync()
        mMediaPlayer?.start()

        mMediaPlayer?.setOnSeekCompleteListener {
        }
        mMediaPlayer?.setOnCompletionListener {
            stopAction()
        }
        mMediaPlayer?.setOnPreparedListener {
            it.start()
        }
        mMediaPlayer?.setOnInfoListener { mp, what, extra ->
            true
        }
        // A stream that fails ends as MIC_STOP does, and a last event tells of the stop.
        mMediaPlayer?.setOnErrorListener { mp, what, extra ->
            AudioUtil.muteAudioFocus(false)
            stopAction()
            release()
            // Posts a last event with zero progress after release, so listeners see the stored
            // action with no position.
            playAction?.let {
                EventBus.getDefault().post(PlayItemInfo(it.itemId, it.title, it.name, it.url, it.cover, it.action, 0, 0))
            }
            true
        }
        // Posts one event with zero progress right away, because the timer below reports nothing
        // until a full second has played.
        if (playAction != null) {
            EventBus.getDefault().post(
                    PlayItemInfo(
                            playAction!!.itemId,
                            playAction!!.title,
                            playAction!!.name,
                            playAction!!.url,
                            playAction!!.cover,
                            playAction!!.action,
                            0,
                            0))
        }

        try {
            // Drops any timer left from an earlier track so only one progress stream runs.
            cycleTimeSubscription?.dispose()
        } catch (e: Exception) {
        }

        // Publish the playback progress (in seconds) every 500 ms
        cycleTimeSubscription = Observable.interval(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribe {

                    if (playAction != null) {
                        // Integer division gives whole seconds: a position of 2500 ms reports 2,
                        // and 900 ms reports 0, which the check below suppresses.
                        val total = (mMediaPlayer?.duration ?: 0) / 1000
                        val now = (mMediaPlayer?.currentPosition ?: 0) / 1000
                        duration = mMediaPlayer?.currentPosition ?: 0
                        if (now > 0) {
                            EventBus.getDefault().post(
                                    PlayItemInfo(
                                            playAction!!.itemId,
                                            playAction!!.title,
                                            playAction!!.name,
                                            playAction!!.url,
                                            playAction!!.cover,
                                            playAction!!.action,
                                            now,
                                            total))
                        }
                    }
                }
    }

    private fun stopAction() {
        // Marks the current action as STOP so later progress events report it; the player itself
        // is left untouched.
        playAction?.action = ActionConfig.STOP
    }

    private fun pauseMusic() {
        Logger.d("pauseMusic")
        if (mMediaPlayer != null && mMediaPlayer?.isPlaying!!) {
            mMediaPlayer?.pause()
        }
    }

    private fun seekTo(state: Long) {
        Logger.d("resetPlayer")
        mMediaPlayer?.seekTo(state)
        mMediaPlayer?.start()
    }

    /**
     * Unlike release, leaves the progress timer running; startPlay replaces it right after.
     */
    private fun resetPlayer() {
        Logger.d("resetPlayer")

        if (mMediaPlayer != null) {
            if (mMediaPlayer?.isPlaying!!) {
                mMediaPlayer?.stop()
            }
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
        System.gc()
    }

    /**
     * A second call finds both fields null and does nothing.
     */
    private fun release() {
        Logger.d("release")

        if (mMediaPlayer != null) {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }

        if (cycleTimeSubscription != null) {
            cycleTimeSubscription?.dispose()
            cycleTimeSubscription = null
        }
    }

    /**
     * Runs on an EventBus background thread. Example: after PAUSE at 42000 ms, START with the same
     * URL seeks to 42000 and resumes, while a different URL, or a START after STOP, rebuilds the
     * player from the beginning.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun playItem(action: PlayAction) {
        Logger.d("播放" + action.url)
        playAction = action
        when (action.action) {
            ActionConfig.START -> {
                AudioUtil.muteAudioFocus(true)
                if (state == ActionConfig.PAUSE) {
                    if (duration > 0 && url == action.url) {
                        seekTo(duration)
                    } else {
                        resetPlayer()
                        startPlay(action.url)
                    }
                } else {
                    resetPlayer()
                    startPlay(action.url)
                }
            }
            ActionConfig.STOP -> {
                AudioUtil.muteAudioFocus(false)
                release()
            }
            ActionConfig.PAUSE -> {
                AudioUtil.muteAudioFocus(false)
                pauseMusic()
            }
        }
        state = action.action
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun playAction(action: String) {
        playAction?.action = action
        if (action == "MIC_PAUSE") {
            pauseMusic()
        } else if (action == "MIC_START") {
            if (duration > 0) {
                seekTo(duration)
            }
        }
    }
}
