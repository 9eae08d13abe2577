/*
 * Requests one page of videos from Api2 with the first argument always 0. The page and page size
 * come from the caller.
 */
package com.video.supe.convert.http

import com.video.supe.convert.http.base.BaseService2
import com.video.supe.convert.net.BaseCallBack

class VideoService : BaseService2() {
    fun getVideoList(page: Int, pageSize: Int, callBack: BaseCallBack) {
        request(base().getVideoList(0, page, pageSize), callBack)
    }
}
