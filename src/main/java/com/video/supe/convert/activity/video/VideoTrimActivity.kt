/*
 * Trims a video to a span picked on two seek bars measured in milliseconds. The length is read
 * from the file's metadata and becomes both bars' maximum. Next checks that end is after start,
 * asks for confirmation, and runs ffmpeg with a stream copy. Progress, cancel and finish handling
 * match the filter screen, opening ManageDetailActivity with the output on success.
 */
package com.video.supe.convert.activity.video

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.dialog.BaseTipsDialog
import com.video.supe.convert.util.FileUtils
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoUtil
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * 裁剪视频：选择开始和结束时间，截取这一段
 */
class VideoTrimActivity : BaseTitleActivity() {
    private var mVideoPath: String? = null
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trim)
    }

    override fun initView() {
        setTitleText("裁剪视频")
        mVideoPath = intent.getStringExtra("videoPath")
        // 视频时长，毫秒
        val duration = try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(mVideoPath)
            // Any failure to read metadata yields 0, so both bars get max 0 and every Next press
            // shows the end-after-start toast.
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }
        // Milliseconds are cut to whole seconds before formatting, e.g. 2999 shows as 00:02.
        findViewById<TextView>(R.id.length).text = "时长：${VideoUtil.convertSecondsToTime(duration / 1000)}"
        val start = findViewById<SeekBar>(R.id.start)
        val end = findViewById<SeekBar>(R.id.end)
        // Listeners are bound before max and progress are set, so setting end.progress below fires
        // the callback and fills the end label.
        bindTime(start, findViewById(R.id.start_time), "开始")
        bindTime(end, findViewById(R.id.end_time), "结束")
        // Max must be set before end.progress; otherwise the progress would be clamped to the
        // default maximum of 100.
        start.max = duration.toInt()
        end.max = duration.toInt()
        end.progress = duration.toInt()

        findViewById<TextView>(R.id.next).setOnClickListener {
            // Equal values count as invalid, so a zero-length span never reaches ffmpeg.
            if (end.progress <= start.progress) {
                Ts.showShort("结束时间需晚于开始时间")
                return@setOnClickListener
            }
            val dialog = BaseTipsDialog(this)
            dialog.setTitleText("是否裁剪当前片段？")
            dialog.setDialogListener(object : BaseTipsDialog.DialogListener {
                override fun chose(isSure: Boolean) {
                    if (isSure) trimVideo(mVideoPath!!, start.progress, end.progress)
                }
            })
            dialog.show()
        }
    }

    private fun bindTime(seekBar: SeekBar, time: TextView, label: String) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // progress is in milliseconds; dividing by 1000 gives the seconds the formatter
                // expects.
                time.text = "$label：${VideoUtil.convertSecondsToTime(progress / 1000L)}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun trimVideo(srcPath: String, start: Int, end: Int) {
        val outputPath = FileUtils.createVideoDiskFile(this, "ccplayer/video/trim", FileUtils.createVideoFileName()).absolutePath
        // -ss and -t are in seconds; the streams are copied without re-encoding.
        val commands = arrayOf("ffmpeg", "-threads", "2", "-y", "-ss", "${start / 1000.0}", "-i", srcPath,
                "-t", "${(end - start) / 1000.0}", "-c", "copy", outputPath)
        mProgressDialog = openProgressDialog(this)
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(object : RxFFmpegSubscriber() {
                    // Closes the dialog, then hands the trimmed file to the detail screen and
                    // finishes this one.
                    override fun onFinish() {
                        mProgressDialog?.cancel()
                        Ts.showShort("处理成功")
                        startActivity(Intent(this@VideoTrimActivity, ManageDetailActivity::class.java)
                                .putExtra("videoPath", outputPath))
                        finish()
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {
                        mProgressDialog?.progress = progress
                        // progressTime divided by one million is shown as seconds.
                        mProgressDialog?.setMessage("已处理:" + (progressTime / 1000000.0) + "秒")
                    }

                    override fun onCancel() {
                        mProgressDialog?.cancel()
                        Ts.showShort("已取消")
                    }

                    override fun onError(message: String) {
                        mProgressDialog?.cancel()
                        Ts.showShort("出错了 onError：$message")
                    }
                })
    }

    private fun openProgressDialog(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage("正在转换视频，请稍后...")
        // This is the only way out, since setCancelable(false) blocks back presses; it tells
        // RxFFmpeg to exit the command.
        dialog.setButton("取消") { _, _ ->
            RxFFmpegInvoke.getInstance().exit()
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.setProgressNumberFormat("")
        dialog.setCancelable(false)
        dialog.max = 100
        dialog.show()
        return dialog
    }
}
