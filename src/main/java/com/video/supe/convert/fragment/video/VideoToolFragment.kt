/*
 * A tool menu whose eight entries each start a screen. The first entry opens FinishVideoActivity.
 * The other seven open VideoAlbumActivity with a "type" extra from TypeConfig, so one album screen
 * serves every tool. Grid tap and long-press handlers follow the same pattern as
 * VideoListFragment: open details, or confirm and delete the file, then notify the media scanner.
 */
package com.video.supe.convert.fragment.video

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.video.supe.convert.R
import com.video.supe.convert.activity.video.FinishVideoActivity
import com.video.supe.convert.activity.video.VideoAlbumActivity
import com.video.supe.convert.activity.video.VideoInfoDetailActivity
import com.video.supe.convert.adapter.video.VideoGridAdapter
import com.video.supe.convert.config.TypeConfig
import com.video.supe.convert.dialog.BaseTipsDialog
import com.video.supe.convert.fragment.BaseFragment
import com.video.supe.convert.model.LocalVideoModel
import com.video.supe.convert.util.Ts

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File

class VideoToolFragment:BaseFragment(), VideoGridAdapter.OnItemClickListener,View.OnClickListener{

    private var mAdapter: VideoGridAdapter? = null
    private var mLocalVideoModels: List<LocalVideoModel> = arrayListOf()
    private val mDisposables = CompositeDisposable()
    /**
     * Inflates fragment_tool, which must contain all eight entry ids that initView and onClick
     * look up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tool,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        // These eight entries share this click listener.
        view!!.findViewById<LinearLayout>(R.id.yichuli).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.caijian).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.yasuo).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.biansu).setOnClickListener(this)

        view!!.findViewById<LinearLayout>(R.id.fenli).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.bgmic).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.lvjing).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.hecheng).setOnClickListener(this)
    }

    /**
     * The when matches v against each entry's view, looked up again on every click; a view that
     * matches none of them does nothing.
     */
    override fun onClick(v: View?) {
        when(v){
            view!!.findViewById<LinearLayout>(R.id.yichuli) ->{
                // Only this entry opens its screen with no "type" extra.
                startActivity(Intent(context,FinishVideoActivity::class.java))
            }
            view!!.findViewById<LinearLayout>(R.id.caijian) ->{
                // Each of the remaining branches differs only in the TypeConfig value sent as
                // "type".
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.CAIJIAN))
            }
            view!!.findViewById<LinearLayout>(R.id.yasuo)->{
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.YASUO))
            }
            view!!.findViewById<LinearLayout>(R.id.biansu) ->{
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.BIANSU))
            }
            view!!.findViewById<LinearLayout>(R.id.fenli)->{
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.FENLI))
            }
            view!!.findViewById<LinearLayout>(R.id.bgmic)->{
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.BGMIC))
            }
            view!!.findViewById<LinearLayout>(R.id.lvjing)->{
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.LVJING))
            }
            view!!.findViewById<LinearLayout>(R.id.hecheng)->{
                startActivity(Intent(context,VideoAlbumActivity::class.java).putExtra("type",TypeConfig.HECHENG))
            }
        }

    }

    override fun onItemClick(position: Int, model: LocalVideoModel) {
        // The clicked model is sent to the detail screen under the key "info".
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
        // Any exception is caught and ignored, with no message shown.
        try {
            val file = File(path)
            file.delete()
            Ts.showLong("删除成功")
            // position indexes the adapter's list; with no adapter, the ?. calls skip the removal
            // and the refresh.
            mAdapter?.getmDatas()?.removeAt(position)
            mAdapter?.notifyDataSetChanged()
            // The broadcast of the deleted path lets the media store update its entry for that
            // file.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context?.sendBroadcast(intent)
        }catch (e:Exception){

        }
    }

    fun subscribe(disposable: Disposable){
        mDisposables.add(disposable)
    }
}
