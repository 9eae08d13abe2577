/*
 * Shows a centered download progress dialog with a bar and percent text, which neither back nor
 * outside taps can close, so the caller must dismiss it. onCreate finds both views. Before the
 * dialog is created, setProgress changes nothing on the views, because it uses safe calls.
 */
package com.video.supe.convert.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView

import com.video.supe.convert.R

class DownFileProgressDialog(context: Context) : Dialog(context, R.style.DialogTips) {

    interface DialogListener {
        fun chose(isSure: Boolean)
    }

    private var mProgress: ProgressBar? = null
    private var mProgressText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_dialog_progress)
        initView()
    }

    override fun onStart() {
        super.onStart()
        if (window != null) {
            window?.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun initView() {
        mProgress = findViewById(R.id.progress)
        mProgressText = findViewById(R.id.progress_text)
    }

    /**
     * Both values are cut to Int for the bar. On N and later, the bar animates to the new value.
     */
    fun setProgress(now: Long, max: Long){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgress?.max = max.toInt()
            mProgress?.setProgress(now.toInt(), true)
        }else{
            mProgress?.max = max.toInt()
            mProgress?.progress = now.toInt()
        }
        // Multiplying before dividing keeps whole percents, for example 512 * 100 / 2048 = 25.
        // Long math avoids overflow of now * 100, and a max of 0 throws ArithmeticException.
        mProgressText?.text = "${now * 100 / max} %"
    }
}
