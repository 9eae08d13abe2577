/*
 * Fetches one detail record by id. The second argument to getDetail is always fixed at 3.
 */
package com.video.supe.convert.http

import com.video.supe.convert.http.base.BaseService2
import com.video.supe.convert.net.BaseCallBack

class DetailService : BaseService2() {
    fun getDetail(id: Long, callBack: BaseCallBack) {
        request(base().getDetail(id, 3), callBack)
    }
}
