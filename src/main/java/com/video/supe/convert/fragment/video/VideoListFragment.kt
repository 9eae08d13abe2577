/*
 * Shows local videos in a three-column grid that loads only after storage permission is granted.
 * initView builds the grid and the pull-to-refresh, then requests permissions. The BaseFragment
 * callback reaches onPermissionsRequest, which either hides the tip and calls initData or shows a
 * prompt. initData subscribes to VideoUtil's scan, keeps the disposable, replaces the adapter data
 * and switches the empty view. A tap opens the detail screen; a long press confirms, deletes the
 * file, removes its row and asks the media scanner to rescan the path.
 */
package com.video.supe.convert.fragment.video

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.video.supe.convert.R
import com.video.supe.convert.activity.video.VideoInfoDetailActivity
import com.video.supe.convert.adapter.video.VideoGridAdapter
import com.video.supe.convert.dialog.BaseTipsDialog
import com.video.supe.convert.fragment.BaseFragment
import com.video.supe.convert.model.LocalVideoModel
import com.video.supe.convert.util.Ts
import com.video.supe.convert.util.VideoUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File

class VideoListFragment:BaseFragment(), VideoGridAdapter.OnItemClickListener{

    private var mAdapter: VideoGridAdapter? = null
    /**
     * Each scan result replaces this list; the adapter starts with the empty list given at
     * creation.
     */
    private var mLocalVideoModels: List<LocalVideoModel> = arrayListOf()
    /**
     * Cleared rather than disposed in onDestroyView, so it can still take new subscriptions when
     * the view is created again.
     */
    private val mDisposables = CompositeDisposable()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        view!!.findViewById<RecyclerView>(R.id.rcv).apply {
            // The second argument sets three columns per row.
            layoutManager = GridLayoutManager(this@VideoListFragment.context,3)
            setHasFixedSize(true)
            mAdapter = VideoGridAdapter(this@VideoListFragment.context,mLocalVideoModels)
            adapter = mAdapter
            mAdapter?.setOnItemClickListener(this@VideoListFragment) ?: throw NullPointerException()
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    // Each pull reruns the whole device scan rather than adding to the current
                    // list.
                    initData()
                }
            })
        }
        // No data loads here; the first scan waits for onPermissionsRequest(true).
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    override fun onItemClick(position: Int, model: LocalVideoModel) {
        startActivity(Intent(context,VideoInfoDetailActivity::class.java).putExtra("info",model))
    }

    override fun onItemLongClick(position: Int, model: LocalVideoModel) {
        context?.let {
            BaseTipsDialog(it).apply {
                setTitleText("是否删除当前文件？")
                setDialogListener(object : BaseTipsDialog.DialogListener{
                    override fun chose(isSure: Boolean) {
                        if (isSure){
                            // The file is deleted only when the dialog reports a confirm.
                            deleteFile(model.videoPath,position)
                        }
                    }
                })
            }.show()
        }
    }

    private fun deleteFile(path:String,position: Int){
        try {
            val file = File(path)
            // A file that cannot be removed stays in the list.
            if (!file.delete()) {
                Ts.showLong("删除失败")
                return
            }
            Ts.showLong("删除成功")
            // position is the row index from the long press. Removing that row and notifying the
            // adapter redraws the whole grid.
            mAdapter?.getmDatas()?.removeAt(position)
            mAdapter?.notifyDataSetChanged()
            // The broadcast of the removed path lets the media store drop its entry for the file.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context?.sendBroadcast(intent)
        }catch (e:Exception){

        }
    }

    /**
     * 加载本地视频文件
     */
    private fun initData() {
        // onSubscribe adds each subscription to mDisposables, so onDestroyView can drop them all.
        VideoUtil.getLocalVideoFiles(context).subscribe(object : Observer<ArrayList<LocalVideoModel>> {
            override fun onSubscribe(d: Disposable) {
                subscribe(d)
            }

            override fun onNext(t: ArrayList<LocalVideoModel>) {
                // isNullOrEmpty also covers a null adapter, so a scan that finds zero videos, or
                // no adapter at all, shows the empty view.
                mLocalVideoModels = t
                mAdapter?.setData(mLocalVideoModels)
                if (mAdapter?.getmDatas().isNullOrEmpty()){
                    view!!.findViewById<View>(R.id.empty).visibility = View.VISIBLE
                }else{
                    view!!.findViewById<View>(R.id.empty).visibility = View.GONE
                }
                // The refresh spinner stops on both success and error; onComplete does nothing.
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }
            override fun onComplete() {
            }
            override fun onError(e: Throwable) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                e.printStackTrace()
            }
        })
    }

    /**
     * Called from initData's onSubscribe.
     */
    fun subscribe(disposable: Disposable){
        mDisposables.add(disposable)
    }

    override fun onDestroyView() {
        // A scan still running when the view goes would otherwise reach the missing view; the
        // next onViewCreated loads again.
        mDisposables.clear()
        super.onDestroyView()
    }

    /**
     * True arrives only when every requested permission was granted. A partial grant gives false,
     * and a full denial never reaches here.
     */
    override fun onPermissionsRequest(isOk: Boolean) {
        super.onPermissionsRequest(isOk)
        if (isOk) {
            view!!.findViewById<TextView>(R.id.tips).visibility = View.GONE
            initData()
        }else{
            view!!.findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tips).text = "请授予存储权限"
        }
    }
}
