/*
 * Shows a centered confirm/cancel dialog with an optional custom title and reports the user's
 * choice to a listener. The setters only store values. onCreate inflates the layout and applies
 * the title once, so setTitleText must be called before the dialog is first shown. Each button
 * reports its result before dismissing.
 */
package com.video.supe.convert.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.video.supe.convert.R

class BaseTipsDialog(context: Context) : Dialog(context, R.style.DialogTips) {

    interface DialogListener {
        fun chose(isSure: Boolean)
    }

    private var listener: DialogListener? = null
    private var mTitleText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_dialog_tips)
        initView()
    }

    override fun onStart() {
        super.onStart()
        if (window != null) {
            window?.setGravity(Gravity.CENTER)
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Outside taps cannot close the dialog, but the back key can, and in that case the
        // listener receives no call.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    private fun initView() {
        val title = mTitleText
        // Without a title, the layout's own title text stays.
        if (title != null) {
            findViewById<TextView>(R.id.title_tips).text = title
        }

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            listener?.chose(false)
            this.dismiss()
        }
        findViewById<TextView>(R.id.sure).setOnClickListener {
            listener?.chose(true)
            this.dismiss()
        }
    }

    fun setDialogListener(listener: DialogListener) {
        this.listener = listener
    }

    fun setTitleText(text: String) {
        this.mTitleText = text
    }
}
