/*
 * Sends each map entry as a query parameter; Gson parses the untyped reply into generic maps or
 * lists.
 */
package com.video.supe.convert.net.service

import android.util.ArrayMap
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface BmhApi {
    @GET("OtherInterface/v2/Video.ashx")
    fun getBmhVideoList(@QueryMap params: ArrayMap<String, Any>): Observable<Any>
}
