/*
 * Lists processed videos: after storage permission is granted it loads every MediaStore video and
 * keeps those whose path contains ccplayer/video, which covers the trim and filter output folders.
 * An empty-state view shows when nothing matches, and tapping a cell opens its details.
 */
package com.video.supe.convert.activity.video

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.adapter.video.VideoGridAdapter
import com.video.supe.convert.model.LocalVideoModel
import com.video.supe.convert.util.VideoUtil

/**
 * 已处理的视频（路径含 ccplayer/video）
 */
class FinishVideoActivity : BaseTitleActivity(), VideoGridAdapter.OnItemClickListener {
    private var mAdapter: VideoGridAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish_video)
    }

    override fun initView() {
        setTitleText("已处理")
        mAdapter = VideoGridAdapter(this, ArrayList())
        mAdapter?.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rcv).apply {
            layoutManager = GridLayoutManager(this@FinishVideoActivity, 3)
            adapter = mAdapter
        }
        // Loading happens only in onPermissionsRequest; a refusal leaves the grid unloaded.
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    override fun onPermissionsRequest(isOk: Boolean) {
        super.onPermissionsRequest(isOk)
        if (!isOk) return
        VideoUtil.getLocalVideoFiles(this).subscribe { list ->
            mAdapter?.setData(list.filter { it.videoPath.contains("ccplayer/video") })
            // This is checked after setData so the count reflects the filtered list, e.g. two
            // videos with one under ccplayer/video give one item and hide the empty view.
            findViewById<View>(R.id.empty).visibility = if (mAdapter?.itemCount == 0) View.VISIBLE else View.GONE
        }
    }

    override fun onItemClick(position: Int, model: LocalVideoModel) {
        // Passes the whole Serializable model as the info extra.
        startActivity(Intent(this, VideoInfoDetailActivity::class.java).putExtra("info", model))
    }

    override fun onItemLongClick(position: Int, model: LocalVideoModel) {
    }
}
