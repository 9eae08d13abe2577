/*
 * Fetches one item by the "id" extra through DetailService and fills the title, the read count
 * with publish date, and an HTML body rendered by EasyImageGetter with DetailTagHandler.
 */
package com.video.supe.convert.activity

import android.os.Bundle

import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseActivity
import com.video.supe.convert.http.DetailService
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.entity.ItemDetailInfo
import com.video.supe.convert.util.image.DetailTagHandler
import com.video.supe.convert.util.image.EasyImageGetter

import kotlinx.android.synthetic.main.activity_detail.*

class DetailActivity : BaseActivity() {

    private var detailService: DetailService? = null

    private var contentId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        initView()
    }

    private fun initView() {
        bar_title.text = "详情"
        // A missing extra leaves the id at 0, which is still sent to getDetail.
        contentId = intent.getLongExtra("id", 0L)
        detailService = DetailService()
        back.setOnClickListener { onBackPressed() }
        detailService?.getDetail(contentId, object : BaseCallBack {
            override fun success(msg: Any?) {
                // If the response cannot be parsed into ItemDetailInfo, nothing is shown; a null
                // body renders as empty HTML. Errors are ignored, leaving the page empty apart
                // from its title.
                parseObjSimple(msg, ItemDetailInfo::class.java)?.apply {
                    at_title.text = contentTitle
                    read.text = "${count} 阅读      ${publishDate}"
                    val getter = EasyImageGetter.create().setTagHandler(DetailTagHandler(this@DetailActivity))
                    getter.loadHtml(contentDetail ?: "", content)
                }
            }

            override fun error(code: Int, msg: String?) {
            }
        })
    }
}
