/*
 * Wraps each subclass screen in a shared title layout. onCreate colours the status bar, installs
 * base_title_layout and makes the left icon call onBackPressed. A subclass's setContentView call
 * is then redirected into that layout's main frame and followed by initView, so the subclass views
 * exist when initView runs.
 */
package com.video.supe.convert.activity.base

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.video.supe.convert.R

abstract class BaseTitleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setStatusBarColor(resources.getColor(R.color.tag_blue))
        // Calls the parent version because the override below inflates into the main frame, which
        // only exists after this layout is set.
        super.setContentView(R.layout.base_title_layout)
        findViewById<ImageView>(R.id.left_iv).setOnClickListener {
            this@BaseTitleActivity.onBackPressed()
        }
    }

    // Inflates the given layout into the title layout's content frame
    override fun setContentView(layoutResID: Int) {
        LayoutInflater.from(this).inflate(layoutResID, findViewById<FrameLayout>(R.id.main), true)
        initView()
    }

    fun getLeftIv(): ImageView {
        return findViewById(R.id.left_iv)
    }

    protected abstract fun initView()

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.base_title).apply {
            this.text = title
        }
    }
}
