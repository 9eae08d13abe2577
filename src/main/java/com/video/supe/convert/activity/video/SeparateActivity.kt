/*
 * Strips the audio track from a video with FFmpeg and, on success, opens ManageDetailActivity with
 * the new file. initView reads the "videoPath" extra and asks for confirmation in a tips dialog. A
 * positive answer and the next button both start compressVideo. That method builds the argument
 * array, shows a progress dialog stored in mProgressDialog, and runs the command. The subscriber
 * callbacks then update or close that same dialog.
 */
package com.video.supe.convert.activity.video

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.dialog.BaseTipsDialog
import com.video.supe.convert.util.FileUtils
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoInfoUtil
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * 分离视频
 *
 */
class SeparateActivity : BaseTitleActivity() {

    private var mVideoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_separate)
    }

    override fun initView() {
        setTitleText("分离视频")
        mVideoPath = intent.getStringExtra("videoPath")

        // The dialog appears as soon as the page starts; answering no leaves the user on the page,
        // where the next button offers the same step again.
        var dialog = BaseTipsDialog(this@SeparateActivity)
        dialog.setTitleText("当前仅支持分离视频，是否继续？")
        dialog.setDialogListener(object : BaseTipsDialog.DialogListener {
            override fun chose(isSure: Boolean) {
                if (isSure) compressVideo(mVideoPath!!)
            }
        })

        dialog.show()

        findViewById<TextView>(R.id.next).setOnClickListener { compressVideo(mVideoPath!!) }
    }

    private fun compressVideo(srcPath: String) {
        val videoInfo = VideoInfoUtil.getVideoInfo(srcPath)
        var size = arrayOf<String>()
        videoInfo?.let {
            // The first two entries become the output size, so 640 and 360 give "-s", "640x360".
            val sizeList = VideoInfoUtil.getMinSize(it)
            // Without video info, size stays empty and no -s option is added.
            size = arrayOf("-s", "${sizeList[0]}x${sizeList[1]}")
        }
        // The output goes under "ccplayer/video/separate" with a generated file name; its absolute
        // path is both the last FFmpeg argument and the extra handed to the preview page.
        val file = FileUtils.createVideoDiskFile(this@SeparateActivity, "ccplayer/video/separate", FileUtils.createVideoFileName())
        val outputPath = file.absolutePath
        // Each argument is its own item, so a path containing a space stays one argument. -y
        // overwrites the output, -vcodec copy keeps the video stream without re-encoding, and -an
        // drops the audio.
        val commands = arrayOf("ffmpeg", "-threads", "2", "-y", "-i", srcPath, "-vcodec", "copy", "-an", *size, outputPath)

        // Assigned before the command starts, so the callbacks below find the dialog to update and
        // close.
        mProgressDialog = openProgressDialog(this@SeparateActivity)
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(object : RxFFmpegSubscriber() {
                    override fun onFinish() {
                        if (mProgressDialog != null) mProgressDialog!!.cancel()
                        Ts.showShort("处理成功")
                        // The preview page receives the output path under the same "videoPath" key
                        // this page reads, and this page then closes.
                        startActivity(Intent(this@SeparateActivity, ManageDetailActivity::class.java)
                                .putExtra("videoPath", outputPath))
                        finish()
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {
                        if (mProgressDialog != null) {
                            mProgressDialog!!.progress = progress
                            // progressTime is divided by 1000000 before display, so a value of
                            // 2500000 shows as 2.5 seconds.
                            mProgressDialog!!.setMessage("已处理:" + progressTime.toDouble() / 1000000 + "秒")
                        }
                    }

                    // Cancel and error both close the dialog but keep this page open, so the user
                    // can start again with the next button.
                    override fun onCancel() {
                        if (mProgressDialog != null) mProgressDialog!!.cancel()
                        Ts.showShort("已取消")
                    }

                    override fun onError(message: String) {
                        if (mProgressDialog != null) mProgressDialog!!.cancel()
                        Ts.showShort("出错了 onError：$message")
                    }
                })
    }

    /**
     * Holds the dialog of the current run; each compressVideo call replaces it.
     */
    private var mProgressDialog: ProgressDialog? = null

    private fun openProgressDialog(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage("正在转换视频，请稍后...")
        dialog.setButton("取消") { dialog, which ->
            RxFFmpegInvoke.getInstance().exit()
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // An empty number format hides the count text, leaving the bar and the message, and the
        // bar's progress is measured against a max of 100.
        dialog.setProgressNumberFormat("")
        // The back key cannot dismiss the dialog, so its cancel button, which asks RxFFmpeg to
        // exit, is the only way to close it during a run.
        dialog.setCancelable(false)
        dialog.max = 100
        dialog.show()

        return dialog
    }

}
