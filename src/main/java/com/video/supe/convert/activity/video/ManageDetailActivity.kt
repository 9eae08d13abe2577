/*
 * Previews a processed video file whose path arrives as the "videoPath" extra, and lets the user
 * keep or discard it. initView reads the path and closes the page when it is missing or blank;
 * otherwise initPlayer wires the cancel and confirm buttons, configures the player and loads a
 * thumbnail. Rotation stays off until the player reports it is prepared, and isPlay, set at that
 * same moment, decides in onDestroy whether the player is released. The confirm button and the
 * back key both pass the path to VideoHelper.updateVideo, while cancel deletes the file instead.
 */
package com.video.supe.convert.activity.video

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.helper.VideoHelper
import com.video.supe.convert.util.ImageLoadUtil
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoUtil
import com.video.supe.video.video.DetailVideoPlayer
import java.io.File

/**
 * 视频处理后预览页面
 *
 */
class ManageDetailActivity : BaseTitleActivity() {

    /**
     * Path of the previewed file, read once in initView; onBackPressed checks it for null before
     * passing it on.
     */
    private var mVideoPath: String? = null

    private var orientationUtils: OrientationUtils? = null

    /**
     * Set only in onPrepared, so the player is released in onDestroy only after playback has
     * started.
     */
    private var isPlay: Boolean = false
    private var isPause: Boolean = false
    private var detailPlayer: DetailVideoPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_detail)
    }

    override fun initView() {
        detailPlayer = findViewById(R.id.player)
        mVideoPath = intent.getStringExtra("videoPath")
        // A blank path such as "  " also closes the page, so initPlayer only ever receives
        // non-blank text.
        if (mVideoPath.isNullOrBlank()) {
            finish()
            return
        }
        initPlayer(mVideoPath!!)
    }

    private fun initPlayer(path: String) {

        // Cancel discards the result: the file is deleted and the page closes without calling
        // updateVideo.
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            deleteVideo(path)
        }
        findViewById<TextView>(R.id.sure).setOnClickListener {
            VideoHelper.updateVideo(this, path)
            finish()
        }

        // Selects the IJK player backend before the option builder below is applied to the view.
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)

        detailPlayer?.titleTextView?.visibility = View.GONE
        detailPlayer?.backButton?.visibility = View.GONE

        orientationUtils = OrientationUtils(this, detailPlayer)
        // Disabled here and enabled in onPrepared, so turning the device before the video is ready
        // does not switch orientation.
        orientationUtils?.isEnable = false

        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(path)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setEnlargeImageRes(R.drawable.base_ic_video_full_screen)
                .setShrinkImageRes(R.drawable.base_ic_video_small_screen)
                .setGSYVideoProgressListener { progress, secProgress, currentPosition, duration -> }
                .setVideoAllCallBack(object : GSYSampleCallBack(), VideoAllCallBack {
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        orientationUtils?.isEnable = true
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                        if (orientationUtils != null) {
                            // Returns the screen to portrait when full screen is left.
                            orientationUtils?.backToProtVideo()
                        }
                    }
                })
                .setLockClickListener { view, lock ->
                    if (orientationUtils != null) {
                        // While the screen is locked, orientation changes are turned off, and
                        // unlocking turns them back on.
                        orientationUtils?.isEnable = !lock
                    }
                }.build(detailPlayer)
        //全屏
        detailPlayer?.fullscreenButton?.setOnClickListener { //直接横屏
            // The orientation is switched first, then the player window goes full screen.
            orientationUtils?.resolveByClick()
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer?.startWindowFullscreen(this, true, true)
        }
        // When VideoUtil returns no path for the thumbnail, an empty string is passed to the
        // loader instead.
        ImageLoadUtil.load(this,
                VideoUtil.getVideoFilePath(path) ?: "",
                detailPlayer?.thumbImage!!)
    }

    private fun deleteVideo(path: String) {
        try {
            // The page closes after the delete call; the failure toast appears only if an
            // exception is thrown here.
            File(path).delete()
            finish()
        } catch (e: Exception) {
            Ts.showLong("操作失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player and the orientation listener go with the page, however it is closed.
        if (isPlay) {
            detailPlayer?.currentPlayer?.release()
        }
        orientationUtils?.releaseListener()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (mVideoPath != null)
            // Leaving with the back key keeps the result, just as the confirm button does, by
            // passing the same path to VideoHelper.updateVideo.
            VideoHelper.updateVideo(this, mVideoPath!!)
    }

}
