/*
 * Lets the user pick a playback speed for one video, confirm it, and then re-encodes the video
 * with FFmpeg into a new file. The source path comes from the intent. Each speed button opens a
 * confirmation dialog, and a positive answer calls compressVideo. That method builds the command,
 * opens the progress dialog held in mProgressDialog and subscribes to RxFFmpeg. The subscriber
 * callbacks update or close that dialog. On success it opens ManageDetailActivity with the output
 * path.
 */
package com.video.supe.convert.activity.video

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.dialog.BaseTipsDialog
import com.video.supe.convert.util.FileUtils
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoInfoUtil

import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import kotlinx.android.synthetic.main.activity_speed.*

class SpeedActivity : BaseTitleActivity() {
    // Read from the "videoPath" extra in initView and forced non-null only when a speed is
    // confirmed, so a launch without that extra fails at that point.
    private var mVideoPath: String? = null
    // Replaced on every compressVideo call; the subscriber callbacks read it to update or close
    // the dialog of the run in progress.
    private var mProgressDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed)
    }

    override fun initView() {
        setTitleText("选择速度")
        mVideoPath = intent.getStringExtra("videoPath")
        // Buttons prefixed m_ pass rates below 1 (slower) and k_ buttons pass rates above 1
        // (faster); for example 0.8 gives a setpts factor of 1.25, and 1.25 gives 0.8.
        m_3.setOnClickListener {
            showDialog(false, 0.33)
        }
        m_2.setOnClickListener {
            showDialog(false, 0.5)
        }
        m_1_5.setOnClickListener {
            showDialog(false, 0.66)
        }
        m_1_25.setOnClickListener {
            showDialog(false, 0.8)
        }
        k_3.setOnClickListener {
            showDialog(true, 3.0)
        }
        k_2.setOnClickListener {
            showDialog(true, 2.0)
        }
        k_1_5.setOnClickListener {
            showDialog(true, 1.5)
        }
        k_1_25.setOnClickListener {
            showDialog(true, 1.25)
        }
    }

    // isFast only picks the word in the title, and compressVideo receives only the speed; the
    // title prints the Double as is, e.g. 3.0 or 0.33.
    private fun showDialog(isFast: Boolean, speed: Double) {
      val dialog= BaseTipsDialog(this)
        dialog.setTitleText("是否${if(isFast) "加速" else "慢速"}${speed}倍？")
        dialog.setDialogListener(object: BaseTipsDialog.DialogListener{
            override fun chose(isSure: Boolean) {
                if (isSure) compressVideo(mVideoPath!!, speed)
            }
        })
        dialog.show()

        }



    private fun compressVideo(srcPath: String, speed: Double) {
        val size = VideoInfoUtil.getVideoInfo(srcPath)
        // The -s option is added only when the source info can be read, using elements 0 and 1 of
        // getMinSize as width and height; otherwise FFmpeg keeps its own output size.
        val sizeArgs = if (size != null) {
            val minSize = VideoInfoUtil.getMinSize(size)
            arrayOf("-s", "${minSize.get(0)}x${minSize.get(1)}")
        } else arrayOf()

        // A new file name on each run keeps earlier results, and -y lets FFmpeg overwrite the file
        // if it already exists.
        var videoPath = FileUtils.createVideoDiskFile(this, "ccplayer/video/speed", FileUtils.createVideoFileName()).absolutePath
        // speed is the playback rate, so the setpts multiplier is its inverse: 2 halves the
        // timestamps so playback runs twice as fast, 0.33 triples them so it runs at a third of
        // the speed. Each argument is its own item, so a path containing a space stays one argument.
        var command = arrayOf("ffmpeg", "-threads", "2", "-y", "-i", srcPath, "-filter:v", "setpts=${1 / speed}*PTS", *sizeArgs, videoPath)
        mProgressDialog = openProgressDialog(this)
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command)
                .subscribe(object : RxFFmpegSubscriber() {
                    // Closing this screen after opening the result screen means Back does not
                    // return to the speed list.
                    override fun onFinish() {
                        if (null != mProgressDialog) {
                            mProgressDialog?.cancel()
                        }
                        Ts.showShort("处理成功")
                        startActivity(Intent(this@SpeedActivity, ManageDetailActivity::class.java)
                                .putExtra("videoPath", videoPath))
                        finish()
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {
                        if (null != mProgressDialog) {
                            mProgressDialog!!.progress = progress
                        }
                        if (null != mProgressDialog) {
                            // progressTime is divided by a million to show seconds, so 2,500,000
                            // displays as 2.5.
                            mProgressDialog!!.setMessage("已处理:" + (progressTime / 1000000.0) + "秒")
                        }
                    }

                    override fun onCancel() {
                        if (null != mProgressDialog) {
                            mProgressDialog!!.cancel()
                        }
                        Ts.showShort("已取消")
                    }

                    override fun onError(message: String) {
                        if (null != mProgressDialog) {
                            mProgressDialog!!.cancel()
                        }
                        Ts.showShort("出错了 onError：$message")
                    }
                })
    }

    // With max at 100, onProgress values act as percentages, and the empty number format hides the
    // n/100 text. Because setCancelable is false, the Cancel button is the only way to close the
    // dialog, and it stops the running FFmpeg command.
    private fun openProgressDialog(context: Context): ProgressDialog {
        var progressDialog = ProgressDialog(context)
        progressDialog.setMessage("正在转换视频，请稍后...")
        progressDialog.setButton("取消", DialogInterface.OnClickListener { _, _ ->
            RxFFmpegInvoke.getInstance().exit()
        })
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setProgressNumberFormat("")
        progressDialog.setCancelable(false)
        progressDialog.max = 100
        progressDialog.show()
        return progressDialog
    }
}
