/*
 * Forwards a caller-built parameter map to the Bmh video list call. The untyped result goes
 * straight to the callback.
 */
package com.video.supe.convert.http

import android.util.ArrayMap
import com.video.supe.convert.http.base.BaseServiceBmh
import com.video.supe.convert.net.BaseCallBack

class BmhService : BaseServiceBmh() {
    fun getVideoList(params: ArrayMap<String, Any>, callBack: BaseCallBack) {
        request(base().getBmhVideoList(params), callBack)
    }

}
