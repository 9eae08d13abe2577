/*
 * Shows a message screen by reusing the history layout with its own title and tips text.
 * Pull-to-refresh, also started automatically, only closes again after 500 ms and loads nothing.
 */
package com.video.supe.convert.activity.user

import android.os.Bundle
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity

class MessageActivity :BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
    }

    override fun initView() {
        setTitleText("信息")
        // Overrides the tips text from the shared layout so this screen says there are no
        // messages.
        findViewById<TextView>(R.id.tips).text = "暂无信息"
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(500)
            }
        })
        // Runs the listener set just above, so that registration must come first.
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }
}
