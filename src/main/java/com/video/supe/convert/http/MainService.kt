/*
 * Thin wrappers over Api2 for top content, hot items and paged other items. BaseService2 checks
 * both the success flag and status 200 before delivering data.
 */
package com.video.supe.convert.http

import com.video.supe.convert.http.base.BaseService2
import com.video.supe.convert.net.BaseCallBack

class MainService : BaseService2() {

    fun getTop(callBack: BaseCallBack) {
        request(base().getRecommendTopContent(), callBack)
    }

    fun getHots(id: Long, date: String, callBack: BaseCallBack) {
        // The third argument is fixed at 20 here, while getOtherItem lets the caller choose rows.
        request(base().getHots(id, date, 20), callBack)
    }

    fun getOtherItem(id: Long, page: Int, rows: Int, callBack: BaseCallBack) {
        request(base().getOtherItems(id, page, rows), callBack)
    }
}
