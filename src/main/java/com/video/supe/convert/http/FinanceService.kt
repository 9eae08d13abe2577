/*
 * Wraps three Api3 calls that each take a caller-built parameter map. BaseService3 unwraps the
 * model field of the response before the callback sees it.
 */
package com.video.supe.convert.http

import android.util.ArrayMap
import com.video.supe.convert.http.base.BaseService3
import com.video.supe.convert.net.BaseCallBack

class FinanceService : BaseService3() {
    /**
     * The map is passed as is; no keys are added or checked here, and the same holds for the two
     * methods below.
     */
    fun getInfo(map: ArrayMap<String, Any>, callBack: BaseCallBack) {
        request(base().getInfo(map), callBack)
    }

    fun getDetail(map: ArrayMap<String, Any>, callBack: BaseCallBack) {
        request(base().getDetail(map), callBack)
    }

    fun getVideoList(map: ArrayMap<String, Any>, callBack: BaseCallBack) {
        request(base().getVideoList(map), callBack)
    }

}
