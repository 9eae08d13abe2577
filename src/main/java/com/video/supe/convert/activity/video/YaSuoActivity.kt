/*
 * Compresses the video named by the "videoPath" extra with FFmpeg through RxFFmpeg as soon as the
 * view is set up. The source dimensions are read and reduced by VideoInfoUtil, then the arguments
 * fix 2 threads, a 2097k bitrate, 28 fps and libx264 superfast, with output to a new file under
 * ccplayer/video/compress. A non-cancelable horizontal progress dialog tracks the run, and its
 * cancel button stops FFmpeg. On finish the output path goes to ManageDetailActivity and this
 * screen closes; on cancel or error the dialog closes and a toast appears.
 */
package com.video.supe.convert.activity.video

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.util.FileUtils
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoInfoUtil
import com.video.supe.video.video.DetailVideoPlayer

import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

class YaSuoActivity : BaseTitleActivity() {
    private var mVideoPath: String? = null
    /**
     * Read from the "type" extra, 0 when it is absent.
     */
    private var type = 0

    private var detailPlayer: DetailVideoPlayer? = null

    private var isPause: Boolean = false
    private var isPlay: Boolean = false
    private var orientationUtils: OrientationUtils? = null

    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ya_suo)
    }

    override fun initView() {
        detailPlayer = findViewById(R.id.player)
        mVideoPath = intent.getStringExtra("videoPath")
        type = intent.getIntExtra("type", 0)
        // The !! requires the caller to supply "videoPath"; without it initView throws before
        // anything runs.
        compressVideo(mVideoPath!!)

    }

    private fun compressVideo(srcPath: String) {

        val videoInfo = VideoInfoUtil.getVideoInfo(srcPath)
        // When no video info is available this stays empty, so no -s option is added and FFmpeg
        // keeps the source dimensions.
        var size = arrayOf<String>()
        if (videoInfo != null) {
            val minSize: Array<Int> = VideoInfoUtil.getMinSize(videoInfo)
            // The pair is written as width x height, e.g. [640, 360] becomes "-s", "640x360".
            size = arrayOf("-s", "${minSize[0]}x${minSize[1]}")
        }
        val outputPath = FileUtils.createVideoDiskFile(this, "ccplayer/video/compress", FileUtils.createVideoFileName()).absolutePath

        // Each argument is its own item, so a source or output path containing a space stays one
        // argument. When the size part is empty the output path follows the preset value directly.
        val commands = arrayOf("ffmpeg", "-threads", "2", "-y", "-i", srcPath,    // 1.文件
                "-b", "2097k", "-r", "28", "-vcodec", "libx264", "-preset", "superfast",     // 2.码率、帧率、编码
                *size,                                    // 3.宽高
                outputPath)                           // 4.输出路径
        // The dialog is created before the command starts so every subscriber callback can update
        // or close it.
        mProgressDialog = openProgressDialog(this)
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(object : RxFFmpegSubscriber() {
                    override fun onFinish() {
                        if (mProgressDialog != null) {
                            mProgressDialog?.cancel()
                        }
                        Ts.showShort("处理成功")
                        // The compressed file reaches the next screen under the same "videoPath"
                        // key this activity reads.
                        startActivity(Intent(this@YaSuoActivity, ManageDetailActivity::class.java).putExtra("videoPath", outputPath))
                        finish()
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {
                        if (mProgressDialog != null) {
                            // The progress value goes straight to a dialog whose max is 100.
                            mProgressDialog?.progress = progress
                            // progressTime is divided by 1,000,000 to show seconds, e.g. 2500000
                            // shows 2.5.
                            mProgressDialog?.setMessage("已处理:" + (progressTime / 1000000.0) + "秒")
                        }
                    }

                    override fun onCancel() {
                        if (mProgressDialog != null) {
                            mProgressDialog?.cancel()
                        }
                        Ts.showShort("已取消")
                    }

                    override fun onError(message: String) {
                        if (mProgressDialog != null) {
                            mProgressDialog?.cancel()
                        }
                        Ts.showShort("出错了 onError：$message")
                    }

                })

    }

    private fun openProgressDialog(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage("正在转换视频，请稍后...")
        // The button stops the running FFmpeg command through RxFFmpeg's exit.
        dialog.setButton("取消", { _, _ ->
            RxFFmpegInvoke.getInstance().exit()
        })
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.setProgressNumberFormat("")
        // Back presses and outside touches cannot close the dialog; only the button or a
        // subscriber callback does.
        dialog.setCancelable(false)
        dialog.max = 100
        dialog.show()
        return dialog
    }

}
