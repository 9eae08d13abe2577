/*
 * Shows one local video: it reads a LocalVideoModel from the "info" extra, plays its path in a GSY
 * DetailVideoPlayer, loads a thumbnail, lists the model's fields in a text view and lets the user
 * share the file through a chooser. OrientationUtils, the player and the activity share the
 * fullscreen state. Rotation-driven fullscreen stays off until playback is prepared, and the lock
 * button switches it on and off. Back presses first leave window fullscreen. Lifecycle callbacks
 * pass pause, resume and release to the current player, and configuration changes go to the player
 * as well.
 */
package com.video.supe.convert.activity.video

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.model.LocalVideoModel
import com.video.supe.convert.util.ImageLoadUtil
import com.video.supe.convert.util.VideoUtil
import com.video.supe.video.video.DetailVideoPlayer

class VideoInfoDetailActivity : BaseTitleActivity() {
    private var orientationUtils: OrientationUtils? = null

    /**
     * Set only in onPrepared, so onDestroy releases the player only after a video has actually
     * been prepared.
     */
    private var isPlay: Boolean = false
    private var isPause: Boolean = false
    private var detailPlayer: DetailVideoPlayer? = null //详情

    private var model: LocalVideoModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_info_detail)
    }

    override fun initView() {
        setTitleText("视频详情")
        // A missing extra leaves the model null; every later read uses safe calls, so the detail
        // text then shows "null" for each field.
        model = intent.getSerializableExtra("info") as LocalVideoModel?
        detailPlayer = findViewById(R.id.player)
        // Must run after model is read, because the player URL, thumbnail and text all come from
        // it.
        initPlayer()

    }

    private fun initPlayer() {
        // Chooses the Ijk engine in the static PlayerFactory before the option builder binds the
        // player.
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)

        detailPlayer?.titleTextView?.visibility = View.GONE
        detailPlayer?.backButton?.visibility = View.GONE
        orientationUtils = OrientationUtils(this, detailPlayer)
        // Kept off until onPrepared so turning the device cannot push an unprepared player into
        // fullscreen.
        orientationUtils?.isEnable = false

        //设置旋转
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(model?.videoPath)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setEnlargeImageRes(R.drawable.base_ic_video_full_screen)
                .setShrinkImageRes(R.drawable.base_ic_video_small_screen)
                .setGSYVideoProgressListener { _, _, _, _ ->

                }
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        orientationUtils?.isEnable = true
                        this@VideoInfoDetailActivity.isPlay = true
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        if (orientationUtils != null) {
                            // Leaving fullscreen returns the screen to portrait through the same
                            // OrientationUtils the click handler used.
                            orientationUtils?.backToProtVideo()
                        }
                    }
                }).setLockClickListener { view, lock ->
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        orientationUtils?.isEnable = !lock
                    }
                }.build(detailPlayer)

        // resolveByClick sets the orientation first, then the player opens window fullscreen with
        // the action bar and status bar flags both true.
        detailPlayer?.fullscreenButton?.setOnClickListener {
            orientationUtils?.resolveByClick()
            detailPlayer?.startWindowFullscreen(this@VideoInfoDetailActivity, true, true)

        }

        // Falls back to an empty string when VideoUtil returns null; the !! requires the player
        // layout to provide a thumb image view.
        ImageLoadUtil.load(this, VideoUtil.getVideoFilePath(model?.videoPath)
                ?: "", detailPlayer?.thumbImage!!)


        val builder = StringBuilder()
        builder.apply {
            append("作者：${model?.authorName}\n")
            append("创建时间：${model?.createTime}\n")
            append("描述：${model?.description}\n")
            // duration is in milliseconds and is cut to whole seconds before formatting, e.g.
            // 125400 becomes 125; a null model or duration gives 0.
            append("时长：${VideoUtil.convertSecondsToTime((model?.duration ?: 0) / 1000)}\n")
            append("旋转角度：${model?.rotate}\n")
            append("路径：${model?.videoPath}\n")
        }
        val content = findViewById<TextView>(R.id.content)
        content.text = builder.toString()

        val share = findViewById<ImageView>(R.id.share)
        share.setOnClickListener {
            share()
        }

    }

    /**
     * Orientation is reset first; if backFromWindowFull reports that it left fullscreen the press
     * is consumed, otherwise the activity handles back normally.
     */
    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    private fun share() {
        try {
            // The stored path string is passed unchanged as the shared stream URI.
            val uri: Uri? = Uri.parse(model?.videoPath)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = "video/*"//此处可发送多种文件
            // Any exception from building or launching the chooser is caught and dropped, so the
            // screen stays as it is.
            startActivity(Intent.createChooser(shareIntent, "选择分享的应用"))
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        // The player is paused before the activity's own pause handling.
        detailPlayer?.currentPlayer?.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        detailPlayer?.currentPlayer?.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isPlay) {
            detailPlayer?.currentPlayer?.release()
        }
        orientationUtils?.releaseListener()
    }

    /**
     * The player uses orientationUtils and the current configuration to decide whether to go
     * fullscreen after a rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        detailPlayer?.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
    }
}
