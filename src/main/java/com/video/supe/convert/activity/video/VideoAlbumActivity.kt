/*
 * Lists the device's videos in two two-column grids and sends the tapped video to the editing
 * screen chosen by the "type" extra. initView sets up both adapters and requests storage
 * permissions. A granted request leads to initData, which subscribes to
 * VideoUtil.getLocalVideoFiles. Each emission is split into the finished list, for paths
 * containing "ccplayer/video", and the source list, and the result is pushed to the adapters. The
 * empty1 and empty2 views are then toggled. The subscription is kept in mDisposables and disposed
 * in onDestroy, which also nulls both lists.
 */
package com.video.supe.convert.activity.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.adapter.video.VideoGridAdapter
import com.video.supe.convert.config.TypeConfig
import com.video.supe.convert.model.LocalVideoModel
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlinx.android.synthetic.main.video_activity_video_album.*

class VideoAlbumActivity : BaseTitleActivity(), VideoGridAdapter.OnItemClickListener {
    override fun onItemLongClick(position: Int, model: LocalVideoModel?) {

    }

    // Read in initView from the "type" extra, with 0 as the default, and compared with the
    // TypeConfig constants in onItemClick.
    private var type: Int = 0
    private var mAdapter: VideoGridAdapter? = null
    private var mFinishAdapter: VideoGridAdapter? = null
    // Holds the subscription from initData so that onDestroy can dispose it together with any
    // others added through subscribe.
    private val mDisposables = CompositeDisposable()
    private var mLocalVideoModels: MutableList<LocalVideoModel>? = ArrayList()
    private var mFinishLocalVideoModels: MutableList<LocalVideoModel>? = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(R.color.tag_blue)
        setContentView(R.layout.video_activity_video_album)
    }

    // Starts a new VideoAlbumActivity without a "type" extra, so that instance reads the default
    // of 0.
    fun startActivity(context: Context) {
        context.startActivity(Intent(context, VideoAlbumActivity::class.java))
    }

    override fun initView() {
        // Both grids share this activity as click listener, so a tap in either one goes through
        // the same type dispatch.
        type = intent.getIntExtra("type",0)
        setTitleText("选择视频")
        recyclerView.layoutManager = GridLayoutManager(this@VideoAlbumActivity, 2)
        recyclerView.setHasFixedSize(true)
        mAdapter = VideoGridAdapter(this@VideoAlbumActivity, mLocalVideoModels)
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)

        finish_rcv.layoutManager = GridLayoutManager(this@VideoAlbumActivity, 2)
        finish_rcv.setHasFixedSize(true)
        mFinishAdapter = VideoGridAdapter(this@VideoAlbumActivity, mLocalVideoModels)
        finish_rcv.adapter = mFinishAdapter
        mFinishAdapter?.setOnItemClickListener(this)

        // Data loading waits for the permission result; initData is called only from
        // onPermissionsRequest when the request succeeds.
        getPermissions()
    }

    private fun getPermissions() {
        requestPermissions(arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    private fun initData() {
        // Registering the Disposable in onSubscribe lets onDestroy cut off the query even before
        // any result has arrived.
        VideoUtil.getLocalVideoFiles(this@VideoAlbumActivity).subscribe(object : Observer<ArrayList<LocalVideoModel>> {
            override fun onSubscribe(d: Disposable) {
                subscribe(d)
            }

            override fun onNext(localVideoModels: ArrayList<LocalVideoModel>) {
                // Each emission is appended to the existing lists rather than replacing them. A
                // path such as ".../ccplayer/video/speed/x.mp4" goes to the finished list, and
                // every other path goes to the source list.
                localVideoModels.forEach {
                    val videoPath = it.videoPath
                    if (videoPath.contains("ccplayer/video")) {
                        mFinishLocalVideoModels?.add(it)
                    } else {
                        mLocalVideoModels?.add(it)
                    }
                }
                mAdapter!!.setData(mLocalVideoModels)
                // The empty view is shown when the adapter's data is null or has no items: empty2
                // belongs to recyclerView and empty1 belongs to finish_rcv.
                if (mAdapter?.getmDatas().isNullOrEmpty()) {
                    empty2.visibility = View.VISIBLE
                } else {
                    empty2.visibility = View.GONE
                }
                mFinishAdapter!!.setData(mFinishLocalVideoModels)
                if (mFinishAdapter?.getmDatas().isNullOrEmpty()) {
                    empty1.visibility = View.VISIBLE
                } else {
                    empty1.visibility = View.GONE
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

    }

    override fun onPermissionsRequest(isOk: Boolean) {
        super.onPermissionsRequest(isOk)
        if (isOk) {
            initData()
        }
    }

    // Each launching branch passes the video path and type to the next screen. BGMIC only shows a
    // toast and returns, so this screen stays open. A type that matches no branch starts nothing
    // but still reaches finish.
    override fun onItemClick(position: Int, model: LocalVideoModel) {
        when (type){
            TypeConfig.CAIJIAN->{
                val intent = Intent(this@VideoAlbumActivity, VideoTrimActivity::class.java)
                intent.putExtra("videoPath", model.videoPath)
                intent.putExtra("type", type)
                startActivity(intent)
            }
            TypeConfig.YASUO->{
                val intent = Intent(this@VideoAlbumActivity, YaSuoActivity::class.java)
                intent.putExtra("videoPath", model.videoPath)
                intent.putExtra("type", type)
                startActivity(intent)
            }
            TypeConfig.BIANSU->{
                val intent = Intent(this@VideoAlbumActivity, SpeedActivity::class.java)
                intent.putExtra("videoPath", model.videoPath)
                intent.putExtra("type", type)
                startActivity(intent)
            }
            TypeConfig.FENLI->{
                val intent = Intent(this@VideoAlbumActivity, SeparateActivity::class.java)
                intent.putExtra("videoPath", model.videoPath)
                intent.putExtra("type", type)
                startActivity(intent)
            }
            TypeConfig.BGMIC->{
                Ts.showLong("暂未发现音乐")
                return
            }
            TypeConfig.LVJING->{
                val intent = Intent(this@VideoAlbumActivity, FilterActivity::class.java)
                intent.putExtra("videoPath", model.videoPath)
                intent.putExtra("type", type)
                startActivity(intent)
            }

        }
        finish()
    }

    fun subscribe(disposable: Disposable) { //把所有订阅都添加到CompositeDisposable中
        mDisposables.add(disposable)
    }

    // The isDisposed guard turns a second call into a no-op. After dispose, any Disposable passed
    // to subscribe is disposed immediately rather than kept.
    fun unsubscribe() { //取消所有的事件订阅
        if (!mDisposables.isDisposed) {
            mDisposables.dispose()
            mDisposables.clear()
        }
    }

    override fun onDestroy() {
        // With the lists nulled, the safe-call adds in onNext do nothing if a result is delivered
        // after this point.
        mFinishLocalVideoModels = null
        mLocalVideoModels = null
        unsubscribe()
        super.onDestroy()
    }
}
