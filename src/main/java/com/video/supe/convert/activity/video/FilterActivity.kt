/*
 * Shows five ffmpeg video filters in a three-column grid. Picking one asks for confirmation, then
 * runs ffmpeg on the video path from the intent with that filter. A progress dialog tracks the
 * run, and its cancel button stops ffmpeg. On success the output path is handed to
 * ManageDetailActivity and this screen closes; on error or cancel a toast is shown and the screen
 * stays open.
 */
package com.video.supe.convert.activity.video

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.adapter.video.FilterAdapter
import com.video.supe.convert.dialog.BaseTipsDialog
import com.video.supe.convert.ff.FilterAction
import com.video.supe.convert.util.FileUtils
import com.video.supe.convert.util.Ts
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * 滤镜：选择一个滤镜，用 ffmpeg 的 -vf 处理视频
 */
class FilterActivity : BaseTitleActivity() {
    /**
     * Source video path from the videoPath extra; it is read in initView and used when a filter is
     * confirmed.
     */
    private var mVideoPath: String? = null
    /**
     * Dialog of the current run; it is replaced on each run and closed by the finish, cancel and
     * error callbacks.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
    }

    override fun initView() {
        setTitleText("选择滤镜")
        mVideoPath = intent.getStringExtra("videoPath")
        val adapter = FilterAdapter()
        findViewById<RecyclerView>(R.id.rcv).apply {
            layoutManager = GridLayoutManager(this@FilterActivity, 3)
            this.adapter = adapter
        }
        // code 是 ffmpeg 的视频滤镜，不含空格
        adapter.setNewData(arrayListOf(
                FilterAction("黑白", "hue=s=0", R.drawable.filter_gray),
                FilterAction("反色", "negate", R.drawable.filter_negate),
                FilterAction("怀旧", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131", R.drawable.filter_sepia),
                FilterAction("模糊", "boxblur=5:1", R.drawable.filter_blur),
                FilterAction("镜像", "hflip", R.drawable.filter_mirror)))
        adapter.setAdapterListener(object : FilterAdapter.AdapterListener {
            override fun chose(action: FilterAction) {
                val dialog = BaseTipsDialog(this@FilterActivity)
                dialog.setTitleText("是否使用${action.name}滤镜？")
                dialog.setDialogListener(object : BaseTipsDialog.DialogListener {
                    override fun chose(isSure: Boolean) {
                        // Only the sure answer starts processing; the FilterAction's code goes
                        // unchanged into the -vf argument.
                        if (isSure) filterVideo(mVideoPath!!, action.code)
                    }
                })
                dialog.show()
            }
        })
    }

    private fun filterVideo(srcPath: String, code: String) {
        val outputPath = FileUtils.createVideoDiskFile(this, "ccplayer/video/filter", FileUtils.createVideoFileName()).absolutePath
        // Each array element is one ffmpeg argument, so a source path with spaces stays whole; -y
        // overwrites an existing output file and -threads 2 sets two threads.
        val commands = arrayOf("ffmpeg", "-threads", "2", "-y", "-i", srcPath, "-vf", code, outputPath)
        mProgressDialog = openProgressDialog(this)
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(object : RxFFmpegSubscriber() {
                    override fun onFinish() {
                        mProgressDialog?.cancel()
                        Ts.showShort("处理成功")
                        // The output path goes to the detail screen before finish(), so the user
                        // lands on the result.
                        startActivity(Intent(this@FilterActivity, ManageDetailActivity::class.java)
                                .putExtra("videoPath", outputPath))
                        finish()
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {
                        mProgressDialog?.progress = progress
                        // progressTime is divided by one million to show seconds, e.g. 2500000
                        // becomes 2.5.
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
        // This button is the only way to stop a run, since the dialog is not cancelable; it asks
        // RxFFmpeg to exit the running command.
        dialog.setButton("取消") { _, _ ->
            RxFFmpegInvoke.getInstance().exit()
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // An empty format hides the n/max counter, leaving just the percentage.
        dialog.setProgressNumberFormat("")
        dialog.setCancelable(false)
        dialog.max = 100
        dialog.show()
        return dialog
    }
}
